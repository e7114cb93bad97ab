#!/usr/bin/env bash
# Does for Maven what the Android build does for AARs: puts each library's classes.jar on the
# class path (unpacked into target/classes, or target/test-classes for test libraries), links
# every library's res/ with the app's through Debian's aapt (R.java for each package, and the
# resources apk), and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
mkdir -p "$T/aar"
for file in "$T"/aar-files/*; do
  name=$(basename "${file%.*}")
  [ -d "$T/aar/$name" ] || unzip -qo "$file" -d "$T/aar/$name"
done
for dir in "$T"/aar/*/; do
  name=$(basename "$dir")
  out="$T/classes"
  case "$name" in androidx.*|monitor*|*test*) out="$T/test-classes";; esac
  # The apklib's libs/ holds an old support-v4 that the support 28 AARs replace.
  [ "$name" = com.viewpagerindicator.library ] && out=/dev/null
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && [ "$out" != /dev/null ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ] && [[ "$out" != "$T/test-classes" ]]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The apklib's sources predate API 35, where LinearLayout.hasDividerBeforeChildAt is protected.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  "$T/aar/com.viewpagerindicator.library/src/com/viewpagerindicator/IcsLinearLayout.java"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" -I "$FRAMEWORK" \
  -F "$T/resources.ap_"
# The tree holds its own copy of the Manifest class that aapt writes for the custom permission.
rm -f "$T/generated-sources/r/com/torvolio/app02/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torvolio.app02
PROPS

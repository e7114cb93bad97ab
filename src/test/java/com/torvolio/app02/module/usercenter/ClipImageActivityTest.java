/*
 * Robolectric test of changing the avatar from the album, with native graphics so bitmaps are
 * really encoded and decoded. It logs in, opens the profile from the mine tab and chooses the
 * album option. It answers the chooser with a 40x20 PNG written to the cache, starts the clip
 * screen the profile asks for, and confirms the clip. It checks that the saved result is 20x20,
 * then waits for the success toast and confirms with a fresh user-info request that the server now
 * holds an avatar path.
 */
package com.torvolio.app02.module.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.reg.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import apphost.AppHost;

import static com.torvolio.app02.module.bindphone.BindPhoneActiviityTest.find;
import static com.torvolio.app02.module.bindphone.BindPhoneActiviityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the README's start command runs the app
public class ClipImageActivityTest {

    @Test
    public void avatarFromAlbumIsClippedAndUploaded() throws Exception {
        Activity main = AppHost.startMain();
        AppHost.logIn("13500000061", "pw");
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        main.findViewById(R.id.user_rl).performClick();
        Activity profile = AppHost.next();
        assertTrue(profile instanceof RegisterActivity);

        profile.findViewById(R.id.user_head).performClick();
        tapInDialog("拍照", "从相册选择");
        // The album request is only recorded by the shadow, not started, so the test reads its
        // intent and answers it itself.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // The gallery hands back a 40x20 picture.
        File picture = new File(profile.getCacheDir(), "picked.png");
        // Try-with-resources closes the stream, so the PNG is fully written before the profile
        // reads it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the file's URI as an OK result stands in for the gallery, and the profile
        // answers by asking for the clip screen.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent clipIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The clip intent was also only recorded, so the test starts the screen from it.
        Activity clip = AppHost.start(clipIntent);
        assertTrue(clip instanceof ClipImageActivity);
        find(clip.getWindow().getDecorView(), "确定").performClick();
        assertTrue(clip.isFinishing());
        Intent clipped = shadowOf(clip).getResultIntent();
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        // Decoding with Options fills outWidth and outHeight, which gives the size of the clipped
        // file on disk.
        android.graphics.BitmapFactory.decodeFile(clipped.getData().getPath(), o);
        assertEquals(20, o.outWidth);
        assertEquals(20, o.outHeight);

        // The system hands the clip screen's result to the profile screen beneath it.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && "修改头像成功!".equals(
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 10000));
        UserInfoBean.UserInfo[] info = new UserInfoBean.UserInfo[1];
        // The network call answers asynchronously; the one-element array holds the result for the
        // polling lambda.
        UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(u -> info[0] = u);
        assertTrue(AppHost.waitFor(() -> info[0] != null, 10000));
        // The image path is the failure message, so a wrong value shows what the server returned.
        assertTrue(info[0].getSImage(), info[0].getSImage().contains("/files/avatar/"));
    }
}

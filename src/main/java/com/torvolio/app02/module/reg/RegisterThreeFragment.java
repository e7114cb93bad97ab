/*
 * Lets a newly registered user set a nickname, sex and avatar. initView binds the views, fills
 * them from the cached user info, and sets imgUri to head.jpg in the app base directory. That one
 * file serves the whole avatar flow: a gallery pick leads to a crop that writes into it, or, when
 * no crop screen exists, the picked image is scaled and written into it directly, and then the
 * file is uploaded. Sex is chosen in the PopupSex window, which writes its choice back into the
 * sex text view that submit later reads.
 */
package com.torvolio.app02.module.reg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.common.utils.TorvoLioResponse;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.ViewHolder;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThreeFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView userHead;
    /**
     * Request codes for onActivityResult: SELECT_PIC for the gallery pick, CROP_PIC for the crop
     * screen that follows it.
     */
    private static final int CROP_PIC = 2;
    private static final int SELECT_PIC = 1;
    /**
     * Points at head.jpg in the base directory; the crop writes here, getBitmapFromBigImagByUri
     * rewrites it, and setUserHeadBigmap uploads it.
     */
    private Uri imgUri;
    private TextView sexTextView;
    private EditText nickEditView;
    private ImageView nickClearImg;
    private PopupSex wnd;

    @Override
    protected int initLyaout() {
        return R.layout.page_register_three;
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout rootView) {

    }

    @Override
    protected void initView() {
        sexTextView = ViewHolder.get(rootView, R.id.edit_sex);
        nickEditView = ViewHolder.get(rootView, R.id.nick);
        nickClearImg = ViewHolder.get(rootView, R.id.img_nick_clear);
        userHead = ViewHolder.get(rootView, R.id.user_head);


        ViewHolder.get(rootView, R.id.sex).setOnClickListener(this);
        ViewHolder.get(rootView, R.id.bt_finish).setOnClickListener(this);
        nickClearImg.setOnClickListener(this);
        userHead.setOnClickListener(this);
        nickEditView.addTextChangedListener(new UGImageTextWatcher(nickClearImg));
        wnd = new PopupSex(getActivity());

        initData();

        File dir = UGirlApplication.getInstance().getBaseDir();
        // onActivityResult and the upload read imgUri, so it has to be set here before any pick
        // result can come back.
        imgUri = Uri.fromFile(new File(dir, "head.jpg"));
    }

    public void initData() {
        UserInfoRepository.getInstance().getUserInfo().compose(
                RxUtil.io_main()
        ).subscribe(this::getUserInfo,throwable -> {

        });
    }

    private void getUserInfo(UserInfoBean.UserInfo userInfoBean){

        nickEditView.setText(userInfoBean.getSNick());

        // An empty image address leaves the current avatar in place.
        if (!TextUtils.isEmpty(userInfoBean.getSImage())) {
            Uri userUrl = Uri.parse(userInfoBean.getSImage());
            userHead.setImageURI(userUrl);
        }

        setSexAndIcon(userInfoBean.getISexStr());
    }

    /**
     * Shows the label with an icon on its left: only "女" selects the woman icon, and any other
     * text, including "男", gets the man icon.
     */
    private void setSexAndIcon(String sexDec){

        int resId = 0;
        if(sexDec.equals("女")){
            resId = R.drawable.reg_woman_n;
        }else{
            resId = R.drawable.reg_man_n;
        }

        sexTextView.setText(sexDec);
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sexTextView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Reads the trimmed nickname and the sex label back from the views; a blank nickname,
     * including one made only of spaces, stops here with an error.
     */
    private void submit(){
        String nick = nickEditView.getText().toString().trim();
        String sex = sexTextView.getText().toString();

        if(nick.length() == 0){
            UGIndicatorManager.showError("请填写昵称!");
            return;
        }

        // Sex is sent as a code: "2" when the label is "女" and "1" for any other label.
        String realSex = "1";
        if(sex.equals("女")){
            realSex = "2";
        }
        UGIndicatorManager.showLoading(getActivity());
        // The third argument is passed empty; on success the host activity is finished.
        UserInfoRepository.getInstance().updateUserInfo(nick, realSex, "").compose(
                RxUtil.io_main()
        ).subscribe(s -> {
            UGIndicatorManager.showSuccess("更新个人信息成功!");
            getActivity().finish();
        }, throwable -> {
            showErrorMsg(throwable);
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_nick_clear: {
                nickEditView.setText("");
            }
            break;
            case R.id.sex: {
                doPopupSexWnd();
            }
            break;

            case R.id.user_head: {
                // Opens the gallery; the result returns to onActivityResult with SELECT_PIC.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                startActivityForResult(intent,
                        SELECT_PIC);
            }
            break;

            case R.id.bt_finish:{
                submit();
            }
            break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("onActivityResult", "onActivityResult");
        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CROP_PIC) {

                // The crop screen wrote its output into imgUri, so the bitmap is read back from
                // there.
                Bitmap bitmap = getBitmapFromBigImagByUri(imgUri);
                setUserHeadBigmap(bitmap);
            } else if (requestCode == SELECT_PIC) {

                if (data == null) {
                    return;
                }

                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    return;
                }
                try {

                    // Asks the system crop screen for a square 128 by 128 crop. Because
                    // return-data is false, the crop is written to imgUri instead of being
                    // returned in the intent.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(selectedImage, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 128);
                    intent.putExtra("outputY", 128);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra("output", imgUri);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    startActivityForResult(intent, CROP_PIC);

                } catch (ActivityNotFoundException e) {
                    // No crop activity available: use the picked image directly
                    Bitmap bitmap = getBitmapFromBigImagByUri(selectedImage);
                    // The call above has already scaled the picked image and saved it into imgUri,
                    // so the upload in setUserHeadBigmap still finds a file.
                    setUserHeadBigmap(bitmap);
                }

            }
        }
        // The superclass still receives every result, including the ones ignored above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the bitmap at once, then uploads the file at imgUri rather than the bitmap itself. A
     * null bitmap, as returned when decoding failed, skips both steps.
     */
    private void setUserHeadBigmap(Bitmap bitmap){

        if (bitmap == null) {
            return;
        }
        userHead.setImageBitmap(bitmap);

        UGIndicatorManager.showLoading(getActivity());
        File tempFile = new File(imgUri.getPath());
        TorvoLioRequest.updateUserHeader(tempFile, new TorvoLioResponse(getActivity()) {

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // A reply that fails isSuccess has its "Msg" field passed to onError.
                if (isSuccess(response)) {
                    UGIndicatorManager.showSuccess(RegisterThreeFragment.this.getActivity(), "修改头像成功!");

                } else {
                    String errorMsg = response.getString("Msg");
                    onError(errorMsg);
                }

            }
        });
    }


    private void doPopupSexWnd() {
        // The popup is synced to the current label before it is shown, so the highlighted option
        // matches what the page displays.
        wnd.setSex(sexTextView.getText().toString());
        wnd.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    // Decodes the image scaled down to about 128px and saves it as JPEG to imgUri
    private Bitmap getBitmapFromBigImagByUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        InputStream is2 = null;
        try {
            is = getActivity().getContentResolver().openInputStream(uri);
            // Two streams are opened because the bounds-only decode consumes the first one; the
            // second feeds the real decode.
            is2 = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            int targetwidth = 128;
            int targetheight = 128;
            // The sample size is the larger of the width and height ratios to 128. A 1024x768
            // image gives max(8, 6) = 8 and decodes to about 128x96. An image under 128 pixels on
            // both sides gives 0, which BitmapFactory treats as 1, meaning no scaling.
            int be = Math.max(opts.outWidth / targetwidth, opts.outHeight / targetheight);
            opts = new BitmapFactory.Options();
            opts.inSampleSize = be;
            opts.inPurgeable = true;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is2, null, opts);
            // The decoded bitmap overwrites imgUri's file at full JPEG quality, so the upload
            // sends the scaled image.
            FileOutputStream out = new FileOutputStream(imgUri.getPath());
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }

            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e) {

                }

            }
        }
        return bitmap;
    }


    /**
     * Full-screen sex chooser with a transparent background. Tapping an option applies it to the
     * outer fragment through setSexAndIcon; tapping anywhere else just dismisses the popup.
     */
    private class PopupSex extends PopupWindow implements View.OnClickListener {

        private View rootView;
        private ImageClick manImageClick;
        private TextView manTextView;
        private RelativeLayout manLL;
        private ImageClick womanImageClick;
        private TextView womanTextView;
        private RelativeLayout womanLL;

        public PopupSex(Context context) {

            super(context);

            LayoutInflater f = LayoutInflater.from(context);
            rootView = f.inflate(R.layout.popup_sex, null);

            this.setContentView(rootView);
            // Because the popup fills the whole screen, taps outside the two options land on
            // rootView, whose listener dismisses it.
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimFade);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);

            manImageClick = rootView.findViewById(R.id.sex_man);
            womanImageClick = rootView.findViewById(R.id.sex_woman);

            manTextView = ViewHolder.get(rootView, R.id.edit_sex_man);
            womanTextView = ViewHolder.get(rootView, R.id.edit_sex_woman);

            manLL = rootView.findViewById(R.id.man_ll);
            womanLL = rootView.findViewById(R.id.woman_ll);

            rootView.findViewById(R.id.woman_ll).setOnClickListener(this);
            rootView.findViewById(R.id.man_ll).setOnClickListener(this);

            rootView.setOnClickListener(this);
        }

        public void setSex(String sex){

            // Highlights the matching option and dims the other; a label that is neither "男" nor
            // "女" leaves the previous highlight as it was.
            if("男".equals(sex)){
                manImageClick.setSelected(true);
                manLL.setBackgroundResource(R.drawable.recharge_buy);
                manTextView.setTextColor(Color.WHITE);

                womanImageClick.setSelected(false);
                womanLL.setBackgroundResource(R.drawable.reg_input_bg);
                womanTextView.setTextColor(Color.parseColor("#666666"));
            }else if("女".equals(sex)){
                womanImageClick.setSelected(true);
                womanLL.setBackgroundResource(R.drawable.recharge_buy);
                womanTextView.setTextColor(Color.WHITE);

                manImageClick.setSelected(false);
                manLL.setBackgroundResource(R.drawable.reg_input_bg);
                manTextView.setTextColor(Color.parseColor("#666666"));
            }
        }


        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {
                case R.id.man_ll:{
                    setSexAndIcon("男");
                }
                break;

                case R.id.woman_ll:{
                    setSexAndIcon("女");
                }

                break;
            }

            // Runs for every click, so choosing an option and tapping the background both close
            // the popup.
            dismiss();
        }
    }

}

/*
 * Edits the current user's profile. On creation it loads the user's nick, sex and avatar from
 * UserInfoRepository into the views. Sex is chosen either from an inline panel (sex_layout shows
 * it; the outer layout or a choice hides it) or through SexDialog. The avatar goes camera or
 * album, then ClipImageActivity for cropping, then back to onActivityResult, which decodes the
 * cropped file and uploads it with TorvoLioRequest. tempFile is created before any view setup and
 * saved in the instance state, so a camera or crop result can still reach it after the activity is
 * recreated. The finish button sends the nick and a sex code derived from the sex label's text.
 */
package com.torvolio.app02.module.reg;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.customView.UGImageTextWatcher;
import com.torvolio.app02.common.utils.FileUtil;
import com.torvolio.app02.common.utils.ImageLoaderOptions;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SDCardUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.common.utils.TorvoLioResponse;
import com.torvolio.app02.common.view.CircleImageView;
import com.torvolio.app02.common.view.dialog.PhotoDialog;
import com.torvolio.app02.common.view.dialog.SexDialog;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.usercenter.ClipImageActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity  extends BaseActivity implements View.OnClickListener
{
    private EditText mTextNick;
    private TextView mTextSex;               //性别选择
    private ImageView mImageClear;         //清除nick
    private RelativeLayout mSexLayout;   //性别选择选择
    private RelativeLayout mLayout;         //性别选择图层
    private CircleImageView mCircleImageView;     //头像
    private RelativeLayout woman_ll;   //性别女布局
    private RelativeLayout man_ll;  //性别男布局
    private Button mBtFinsh;                  //提交
    private LinearLayout mSexChoose;

    private String mNickName;
    private SexDialog mSexDialog;

    private File tempFile;          //头像的临时文件
    private Uri uriImageData;       //裁剪数据
    /**
     * Its camera and album options start the two activity-result flows handled in
     * onActivityResult.
     */
    private PhotoDialog photoDialog;

    /**
     * REQUEST_CAPTURE matches the literal 100 passed to openCameraTakePhoto, so the camera result
     * lands in that branch.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mPageName = "修改个人资料";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_register_three);
        // Runs before initView, so tempFile already exists when the camera option can first be
        // tapped.
        createHeadImageTempFile(savedInstanceState);
        initView();
        initListeners();
    }

    private void initListeners()
    {
        mCircleImageView.setOnClickListener(this);
        mBtFinsh.setOnClickListener(this);
        mImageClear.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mLayout.setOnClickListener(this);
        woman_ll.setOnClickListener(this);
        man_ll.setOnClickListener(this);
        mTextNick.setOnClickListener(this);

        mTextNick.addTextChangedListener(new UGImageTextWatcher(mImageClear));
    }

    private void initView()
    {
        // Each choice sets the icon and text on mTextSex. The finish button derives the sex code
        // from that text, so what is set here decides the value sent.
        mSexDialog = new SexDialog(activity).manSelect(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sex_man);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set
                // to the drawable's own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextSex.setCompoundDrawables(drawable, null, null, null);
                mTextSex.setText(getResources().getString(R.string.sex_man));
                mSexDialog.dimissDialog();
            }
        }).womanSelect(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sex_woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextSex.setCompoundDrawables(drawable, null, null, null);
                mTextSex.setText(getResources().getString(R.string.sex_woman));
                mSexDialog.dimissDialog();
            }
        }).build();


        photoDialog = new PhotoDialog(activity).takePhoto(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date data = new Date();
                String date = format.format(data);

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, date);

                // Inserts a media-store entry titled with the timestamp and keeps its URI in
                // photoUri. The camera itself is handed tempFile.
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                SystemUtil.openCameraTakePhoto(RegisterActivity.this, tempFile, 100);

                photoDialog.dimissDialog();
            }
        }).selectAlbum(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SystemUtil.pickPhotoFromPhone(RegisterActivity.this,REQUEST_PICK);
                photoDialog.dimissDialog();
            }
        }).build();

        // Looked up after the dialogs are built. The dialogs' click handlers only touch mTextSex
        // when clicked, and by then this lookup has run.
        mLayout = getViewById(R.id.layout);

        mCircleImageView = getViewById(R.id.user_head);    //头像
        mTextNick = getViewById(R.id.nick);                           //Nick
        mTextSex = getViewById(R.id.edit_sex);                        //性别选择
        mSexLayout = getViewById(R.id.sex_layout);          //性别选择选择
        mImageClear = getViewById(R.id.img_nick_clear);   //Nick清除
        mBtFinsh = getViewById(R.id.bt_finish);
        mSexChoose = getViewById(R.id.sex_choose);
        woman_ll = getViewById(R.id.woman_ll);                 //性别女layout
        man_ll = getViewById(R.id.man_ll);                     //性别男layout

        final RegisterActivity activity = this;
        // The subscriber fills the nick, sex and avatar. The error handler is empty, so a failed
        // load leaves the fields as the layout defines them.
        UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.io_main())
                .subscribe(userInfoBean->{
                    activity.mTextNick.setText(userInfoBean.getSNick());

                    activity.showSex(userInfoBean.getISex());

                    ImageLoader.getInstance().displayImage(userInfoBean.getSImage(), activity.mCircleImageView
                            , ImageLoaderOptions.setUserHeaderOptions());
                },throwable -> {

                });
    }

    /**
     * Any value other than 1 shows the female label and icon, but the backgrounds only change for
     * 1 or 2. For example, iSex 0 shows the female text and leaves both option backgrounds as they
     * were.
     */
    private void showSex(int iSex){
        String sex = (iSex == 1)?"男":"女";
        int drawableId = (iSex == 1)?R.drawable.reg_man_n:R.drawable.reg_woman_n;
        mTextSex.setText(sex);
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextSex.setCompoundDrawables(drawable, null, null, null);
        if(iSex == 1){
            man_ll.setBackgroundResource(R.drawable.recharge_buy);
            woman_ll.setBackgroundResource(R.drawable.reg_input_bg);
        }else if(iSex == 2){
            woman_ll.setBackgroundResource(R.drawable.recharge_buy);
            man_ll.setBackgroundResource(R.drawable.reg_input_bg);
        }
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText("我的").setLeftFinishListener().build();
    }

    /** 头像临时文件*/
    private void createHeadImageTempFile(Bundle savedInstanceState)
    {
        // A saved file is reused so that a camera result arriving after recreation is matched to
        // the file the camera was given.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile"))
        {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        else
        {
            // The name comes from the current time in milliseconds, so each fresh screen gets a
            // new .jpg under the image directory of external storage.
            tempFile = new File(SDCardUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

            case R.id.img_nick_clear: {
                mTextNick.setText("");
                break;
            }
            case R.id.nick: {
                // The clear icon is visible only while the nick field holds text.
                if (!mTextNick.getText().toString().equals("")) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }
                break;
            }
            // A tap on the outer layout hides the inline sex panel. A tap on sex_layout shows it
            // again.
            case R.id.layout: {
                mSexChoose.setVisibility(View.GONE);
                break;
            }

            case R.id.sex_layout: {
                mSexChoose.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.user_head: {
                photoDialog.showDialog();
                break;
            }
            // Code 2 is the female option and code 1 the male one, matching showSex. The panel
            // closes after either choice.
            case R.id.woman_ll: {
                showSex(2);
                mSexChoose.setVisibility(View.GONE);
                break;
            }
            case R.id.man_ll: {
                showSex(1);
                mSexChoose.setVisibility(View.GONE);
                break;
            }

            case R.id.bt_finish: {
                String mNick = mTextNick.getText().toString();
                // The code is "2" only when the label is exactly 女, and "1" for any other text. A
                // label set from a string resource therefore counts as female only if its text
                // equals that literal.
                String mSex = mTextSex.getText().toString().equals("女") ? "2" : "1";

                // An empty nick stops here with a message, and no request is sent.
                if (null == mNick || TextUtils.isEmpty(mNick)) {
                    UGIndicatorManager.showError("请填写昵称!");
                    break;
                }

                final RegisterActivity activity = this;
                // The third argument is sent as an empty string. On success a message is shown and
                // the screen closes; errors go to showErrorMsg.
                UserInfoRepository.getInstance()
                        .updateUserInfo(mNick, mSex, "")
                        .compose(RxUtil.io_main())
                        .subscribe(jsonObject->{
                            UGIndicatorManager.showSuccess("更新个人信息成功!");
                            activity.finish();
                        },this::showErrorMsg);

                break;
            }

            default: {
                break;
            }
        }
    }


    /** 保存头像的临时文件*/
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }



    Uri photoUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CAPTURE://调用系统相机返回
                if (resultCode == RESULT_OK)
                {
                    // A camera writing to a given file may return no data. The branch then falls
                    // back to tempFile. uriImageData is cleared first, so a value from an earlier
                    // result is not reused.
                    uriImageData = null;
                    // The data URI from the result is preferred when present.
                    if (data != null && data.getData() != null) {
                        uriImageData = data.getData();
                    }
                    if (uriImageData == null && tempFile != null) {
                        uriImageData = Uri.fromFile(tempFile);
                    }
                    gotoClipActivity(uriImageData);
                }
                break;

            case REQUEST_PICK://调用系统相册返回
                if (resultCode == RESULT_OK)
                {
                    // The picked image's URI goes straight to cropping.
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }
                break;

            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK)
                {
                    Uri uri = data.getData();
                    // When the crop result carries no URI, tempFile is used as the source instead.
                    if (uri == null && tempFile != null) {
                        uri = Uri.fromFile(tempFile);
                    }
                    // The URI is resolved to a file path. If BitmapFactory cannot decode that path
                    // it returns null, and setUserHeadBigmap then does nothing.
                    String real_url = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    //====返回图片处理（读取缓存文件并上传服务器 ）
                    Bitmap bitmap = BitmapFactory.decodeFile(real_url);
                    setUserHeadBigmap(bitmap, uri);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Shows the new bitmap at once, before the upload finishes. The loading indicator starts here.
     */
    private void setUserHeadBigmap(Bitmap bitmap,Uri uri)
    {
        if (bitmap == null)
        {
            return;
        }

        mCircleImageView.setImageBitmap(bitmap);
        UGIndicatorManager.showLoading(this);
        // For a file URI, getPath yields the file-system path, which is the file uploaded.
        File file = new File(uri.getPath());
        TorvoLioRequest.updateUserHeader(file, new TorvoLioResponse(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException
            {
                // A reply that is not a success is passed to onError with the response's Msg
                // field.
                if(isSuccess(jsonObject))
                	UGIndicatorManager.showSuccess(RegisterActivity.this, "修改头像成功!");
                else onError(jsonObject.getString("Msg"));
            }
        });
    }

    /**
     * A null URI, for example a camera result with no data and no tempFile, ends the flow here.
     * Otherwise the crop result comes back under REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

}

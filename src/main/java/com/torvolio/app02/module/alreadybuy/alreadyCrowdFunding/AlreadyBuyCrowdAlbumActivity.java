/*
 * Shows the unpacked images of one purchased album in a swipeable pager, with a coloured "current
 * / total" counter in the title bar. onCreate reads three intent extras and closes at once if any
 * is missing; otherwise it posts the first call to updateImageData. updateImageData asks
 * ContentManager for the download status and acts on it. Local images are sorted and given to the
 * pager. A downloaded archive is unzipped, after which the status is checked again. In any other
 * case a PopupDownload is shown, and its success callback re-enters the same method. The isQuit
 * flag stops this cycle once the activity is destroyed.
 */
package com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.view.PhotoViewPager;
import com.torvolio.app02.popupwindow.PopupDownload;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


public class AlreadyBuyCrowdAlbumActivity extends BaseActivity implements View.OnClickListener, UGCallback<String> {

    private TextView titleIndexView;
    private PhotoViewPager pager;
    /**
     * file: URI strings of the unpacked images, ordered by content id; its size is the total shown
     * in the counter.
     */
    private List<String> localImagePathArray = new ArrayList<>();
    private View titleView;
    private int productId;
    private int iCategoryId;
    private String url;
    /**
     * Set in onDestroy and checked first in updateImageData, so unzip or download callbacks that
     * arrive after the activity is gone do nothing.
     */
    private boolean isQuit;

    /**
     * All three extras are required: onCreate finishes the activity if either id is 0 or the url
     * is empty.
     */
    public static void start(Context context, int productId, int categoryId, String url) {
        Intent intent = new Intent(context, AlreadyBuyCrowdAlbumActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("iCategoryId", categoryId);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "制片团回报的专辑";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_crowd_album);
        isQuit = false;
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId", 0);
        iCategoryId = intent.getIntExtra("iCategoryId", 0);
        url = intent.getStringExtra("url");
        // 0 is the getIntExtra default, so a zero here means the extra was absent or zero.
        if (productId == 0 || iCategoryId == 0 || StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        initView();

        // post queues the load on the main thread to run after onCreate returns, once initView has
        // set up the pager and title.
        titleIndexView.post(() -> startDownLoadTask());

    }

    private void initView() {
        getViewById(R.id.back).setOnClickListener(this);
        getViewById(R.id.user_head).setVisibility(View.GONE);
        titleView = getViewById(R.id.magazine_title);
        titleIndexView = titleView.findViewById(R.id.title_index);

        pager = findViewById(R.id.image_pager);
        pager.mOnClickerListener = this;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                showTitleTip();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the counter text. Example: pager item 0 of 12 images gives "1 / 12", with "1" in pink
     * and " / 12" in grey; end marks where the grey span starts.
     */
    public void showTitleTip() {
        if (titleIndexView.getVisibility() == View.GONE) {
            titleIndexView.setVisibility(View.VISIBLE);
        }
        int count = localImagePathArray.size();
        // The pager index is zero-based, so 1 is added for display.
        SpannableStringBuilder ssb = new SpannableStringBuilder("" + (pager.getCurrentItem() + 1));
        int end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF39A4")), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(" / " + count);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), end, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleIndexView.setText(ssb);
    }

    private void startDownLoadTask() {
        updateImageData();
    }

    /**
     * Besides the back button, this listener gets taps from the pager through mOnClickerListener;
     * those toggle the title bar between shown and hidden.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else {
            titleView.setVisibility(titleView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Result from PopupDownload. Only the exact string "dowloadsuccess" triggers a fresh status
     * check; any other value is ignored.
     */
    @Override
    public void callback(String s) {
        if (s.equals("dowloadsuccess")) {
            updateImageData();
        }
    }

    /**
     * Re-entered from the unzip and download callbacks, so one pass can run through several
     * states, for example 5 → popup → download success → 2 → unzip → 4 → images shown.
     */
    private void updateImageData() {
        if (isQuit) return;

        List<String> urls = new ArrayList<>();


        int status = ContentManager.downloadingStatus(productId, iCategoryId, 0);


        // 4: unpacked images are available locally
        if (status == 4) {
            updateLocalImages();
            // The pager gets its own list rather than the field itself.
            for (String url : localImagePathArray) {
                urls.add(url);
            }
            // Must come after updateLocalImages, because the counter total reads
            // localImagePathArray.
            showTitleTip();

            pager.setUrls(urls, null);


        } else {
            // 2: archive is downloaded and still has to be unzipped
            if (status == 2) {
                // The archive is unzipped into a temp folder. It is renamed to the final path only
                // when the callback reports 0; a non-zero result skips the rename, but the status
                // is read again either way.
                File tempFolder = ContentManager.getUnzipFileTempPath(productId + "", iCategoryId);
                File folderTemp = ContentManager.getUnzipFilePath(productId, iCategoryId);
                ContentManager.startUnzip(ContentManager.getZipFilePath(productId + "", iCategoryId), tempFolder, new UGCallback<Integer>() {
                    @Override
                    public void callback(Integer integer) {
                        if (integer == 0) {
                            tempFolder.renameTo(folderTemp);
                        }
                        updateImageData();
                    }
                });

                return;

            } else if (status == 5) {
                // 5: discard the broken archive and its temp folder
                ContentManager.getZipFilePath(productId + "", iCategoryId).delete();
                ContentManager.deleteDir(ContentManager.getZipFileTempPath(productId + "", iCategoryId));
                new PopupDownload(AlreadyBuyCrowdAlbumActivity.this).setProductId(productId).setiCategoryId(iCategoryId).setUrl(url).
                        setCallback(AlreadyBuyCrowdAlbumActivity.this).setType("autodowload").show();

            } else {
                // Any status other than 2, 4 or 5 opens the same download popup, without deleting
                // anything first.
                new PopupDownload(AlreadyBuyCrowdAlbumActivity.this).setProductId(productId).setiCategoryId(iCategoryId).setUrl(url).
                        setCallback(AlreadyBuyCrowdAlbumActivity.this).setType("autodowload").show();
            }
        }


    }

    /**
     * Lists the files accepted by filterContentType. If the folder gives null or no files, the
     * previous list is kept unchanged. Files are sorted by contentidAtPath as integers, so ids 2
     * and 10 come out as 2, 10, not in string order.
     */
    private void updateLocalImages() {
        File path = ContentManager.getUnzipFilePath(productId, iCategoryId);
        File[] listFiles = path.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return ContentManager.filterContentType(s);
            }
        });
        if (listFiles != null && listFiles.length != 0) {
            localImagePathArray.clear();
            for (File item : listFiles) {
                Uri uri = Uri.fromFile(item);
                String imagePath = uri.toString();
                localImagePathArray.add(imagePath);
            }
            Collections.sort(localImagePathArray, new Comparator<String>() {
                @Override
                public int compare(String path1, String path2) {
                    int id1 = ContentManager.contentidAtPath(path1);
                    int id2 = ContentManager.contentidAtPath(path2);
                    return Integer.valueOf(id1).compareTo(id2);
                }
            });
        }
    }

    /**
     * Hides the base title layout, because this screen uses its own magazine_title bar.
     */
    @Override
    protected void setTopBar() {
        getViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isQuit = true;
    }
}

/*
 * Runs the search screen: a text field, a search icon and a cancel label above one content frame
 * that shows one of three fragments: hot tags, live suggestions or results. Typing switches
 * between the tag and suggestion fragments, while Enter, the icon, a suggestion or a hot tag opens
 * the result fragment with a keyword. The fragments cast their host to this activity and call its
 * public jump and show methods to move between each other. The tap guard in the tag list is reset
 * on every resume.
 */
package com.torvolio.app02.module.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.ClearEditText;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.ToastUtil;
import com.torvolio.app02.data.bean.UGProduct;

public class SearchActivity2 extends BaseActivity {
    private ImageView mImageSearch;
    private ClearEditText editSearch;
    private TextView tvCancel;
    private int pageNum = 1;

    private FragmentController mFragmentController;
    private SearchTagFragment searchTagFragment;
    private SearchMatchFragment searchMatchFragment;
    private SearchResultFragment searchResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "搜索";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search2);
        initView();
        setListener();
        // Fragments are added in the order tag, match, result, which gives the indexes selectTab
        // uses: 0, 1 and 2.
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(),0,R.id.frame_content);
        searchTagFragment = mFragmentController.addFragment(SearchTagFragment.class);
        searchMatchFragment =  mFragmentController.addFragment(SearchMatchFragment.class);
        searchResultFragment = mFragmentController.addFragment(SearchResultFragment.class);
    }

    private void setListener(){
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text shows the suggestion fragment and requests suggestions for
                // the current text. Clearing the field returns to the hot tags and removes the
                // header that an empty result or a failed suggestion lookup may have added.
                if(s.length() > 0){
                    selectTab(1);
                    searchMatchFragment.getIntellisense(s.toString());
                }else{
                    selectTab(0);
                    searchTagFragment.hideHeader();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false leaves the key event to the view's normal handling. A key-down event
        // with the Enter key code starts a search.
        editSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                SystemUtil.hideSoftInputFromWindow(SearchActivity2.this);
                search();
            }
            return false;
        });
    }
    private void selectTab(int position){
        mFragmentController.start(position);
    }

    private void initView() {
        mImageSearch = getViewById(R.id.image_search);
        editSearch = getViewById(R.id.edit_search);
        tvCancel = getViewById(R.id.tv_cancel);
        getViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        mImageSearch.setOnClickListener(v -> search());
    }

    private void search(){
        // Empty text only shows a toast; text made only of spaces still counts as input and is
        // searched.
        if(!editSearch.getText().toString().equals("")){
            selectTab(1);
            jump2ResultFragment(editSearch.getText().toString());
        }else {
            ToastUtil.show( "请输入搜索内容");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the hot model and tag grid flags back to true, so grid taps blocked by an earlier
        // tap work again each time this activity resumes.
        searchTagFragment.restoreTag();
    }

    /**
     * 跳转到模特详情
     * @param model_id
     */
    public void jump2HotModel(int model_id){
        UGProduct.openModelInfo(this,model_id);
    }

    /**
     * 跳转到匹配列表
     */
    public void jump2MatchFragment(){
        selectTab(1);
    }

    /**
     * 跳转到搜索列表
     */
    public void jump2ResultFragment(String keyword){
        selectTab(2);
        // Every search started through here asks for page 1 of the results for the keyword.
        searchResultFragment.searchByKeyWord(keyword,1);
    }

    /**
     * 跳转到热门搜索
     */
    public void jump2TagFragment(){
        selectTab(0);
    }

    /**
     * 运行热门列表的头部布局
     */
    public void showTagFramenHeader(){
        searchTagFragment.showHeader();
    }

    /**
     * 搜索结果为空，回调
     */
    public void showNothingResult(){
        // Called by the result fragment when a search returns no items: the user is sent back to
        // the hot tags, with the header shown above them.
        selectTab(0);
        searchTagFragment.showHeader();
    }

    @Override
    public void onNetChange(boolean net) {
        super.onNetChange(net);
        // The hot list is fetched again only when connectivity comes back, not when it is lost.
        if(net)
            searchTagFragment.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentController.onDestroy();
    }
}

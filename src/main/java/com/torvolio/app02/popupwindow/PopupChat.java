/*
 * Shows an input panel for writing either a comment on a product or a reply to the product's
 * topic, and posts the text to the server. A ProductIdBean must be set before show, send or the
 * delete key are used, because each of them reads its topic id and other ids. Sending takes the
 * topic reply path only when the bean has a positive topic id and the topic label is visible. The
 * topic button or addTopic turns that label on, and a delete on an empty field turns it off. After
 * the server accepts a post, an optional ChatSender receives the text with the user's image and
 * nickname. Every network subscription goes into rxManager, which onDestroy clears.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.base.mvp.RxManager;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.JsonUtil;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class PopupChat extends BasePopup implements View.OnClickListener {
    private EditText et;
    /**
     * Optional; when it is null, a successful post only shows a tip and dismisses the popup.
     */
    private ChatSender sender;
    private TextView  topicView;
    private TextView  topicTextView;
    private ProductIdBean productIdBean;
    /**
     * Collects the subscriptions of both send paths and their user info lookups, so onDestroy can
     * clear them together.
     */
    private RxManager rxManager;
    /**
     * Holds the text of the last normal comment sent.
     */
    private String replayContent;

    public PopupChat(Activity context) {
        super(context, R.layout.popup_chat);
        initView();
    }

    protected void initView() {
        rxManager = new RxManager();
        // A transparent background, so only the inflated layout draws.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        et = rootView.findViewById(R.id.edit_chat);
        topicView = rootView.findViewById(R.id.btn_topic);
        topicTextView = rootView.findViewById(R.id.topic_tv);
        topicView.setOnClickListener(this);
        // Lets the popup take the soft keyboard and resize above it instead of being covered.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus forces the soft keyboard open; dismiss closes it again through
                    // hideKeyboard.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        et.requestFocus();
        // The root view stands for the area outside the panel: onClick treats any id it does not
        // list as a request to dismiss.
        rootView.setOnClickListener(this);
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A delete on an empty field hides the topic label, shows the topic button again
                // if the topic id is above 0, and consumes the key. With text present, or on key
                // up, returning false lets the EditText delete a character as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (TextUtils.isEmpty(et.getText())) {
                            topicTextView.setVisibility(View.GONE);
                            if (productIdBean.getTopicId() > 0) {
                                topicView.setVisibility(View.VISIBLE);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

                return false;
            }
        });
    }

    public PopupChat setProductIdBean(ProductIdBean bean) {
        this.productIdBean = bean;
        return this;
    }

    public EditText getEditText() {
        return et;
    }

    public PopupChat setChat(String hint) {
        // Null becomes empty text. The cursor moves to the end so typing continues after the
        // preset text.
        et.setText(hint == null ? "" : hint);
        et.setSelection(et.getText().length());
        return this;
    }

    @Override
    public void show() {
        // Visibility is reset on every call, even while the popup is open, so each show starts
        // without the topic label. Only the first show reaches super.show.
        topicView.setVisibility(productIdBean.getTopicId() > 0 ? View.VISIBLE : View.GONE);
        topicTextView.setVisibility(View.GONE);
        if (isShowing()) {
            return;
        } else {
            super.show();
        }
    }


    public PopupChat addTopic() {
        topicTextView.setVisibility(View.VISIBLE);
        topicView.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the edit text still has its window token.
        hideKeyboard();
        super.dismiss();
    }

    public void hideKeyboard() {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.main) {
            // clicks inside the input panel keep the popup open
        } else if (i == R.id.btn_send) {
            EditText edit = rootView.findViewById(R.id.edit_chat);
            String sContent = edit.getText().toString();
            if (checkComment(sContent)) {
                // Posts a topic reply only when the label is visible and the bean has a topic;
                // otherwise a normal comment is posted.
                if (productIdBean.getTopicId() > 0 && topicTextView.getVisibility() == View.VISIBLE) {
                    pubTopicReply(sContent);
                } else {
                    sendComment(sContent);
                }
                // The field is emptied as soon as the request starts, before the server answers,
                // so on failure the typed text is gone.
                edit.setText("");
            }
        } else if (i == R.id.btn_topic) {
            topicTextView.setVisibility(View.VISIBLE);
            topicView.setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    public boolean checkComment(String str) {
        // Rejects text shorter than 5 UTF-16 units, e.g. "abcd". It also rejects text made only of
        // characters outside \w and whitespace: "!!!!!" fails, while "ab!!!" passes.
        if (str.length() < 5) {
            UGIndicatorManager.showError(context, "内容不能小于5个字符");
            return false;

        } else if (Pattern.compile("^[^\\w\\s]+$", Pattern.CASE_INSENSITIVE).matcher(str).matches()) {
            UGIndicatorManager.showError(context, "内容不能全是符号");
            return false;
        } else {
            return true;
        }
    }

    public void pubTopicReply(String info) {
        // Resolves the endpoint address by key first, then flatMap sends the reply with the topic
        // id and the text. Results pass through RxUtil.businessError before reaching the
        // subscriber.
        Disposable disposable = InterfaceAddressRepository.getInstance()
                .genAddrByKey("/Topic/PubTopicReply", InterfaceAddressBean.AddressList::getCommon_Product_Critical)
                .flatMap(s -> RetrofitHelper.getInstance().torvolioApi.pubTopicReply(s, productIdBean.getTopicId(), info, 2, BaseInterface.buildEntity(true)))
                .compose(RxUtil.io_main())
                .map(RxUtil.businessError())
                .subscribe(bean -> {
                    // A blank server message is replaced with a default success text before it is
                    // shown.
                    if (TextUtils.isEmpty(bean.getMsg())) {
                        bean.setMsg("回复话题成功");
                    }
                    UGIndicatorManager.showCriTips(bean.getMsg());
                    CriticalBean.CriticalList list = new CriticalBean.CriticalList();
                    list.setSContent(info);
                    if (sender != null) {
                        JSONObject object = new JSONObject();
                        JsonUtil.put(object,"topic",1);
                        JsonUtil.put(object,"sContent",info);
                        // The sender gets the item after a user info lookup fills in image and
                        // nickname. If the lookup fails, the item is still sent with only the
                        // text.
                        rxManager.add(UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.io_main()).subscribe(v -> {
                            list.setSImg(v.getSImage());
                            list.setSNick(v.getSNick());
                            sender.sendComment(list);
                        }, e -> {
                            sender.sendComment(list);
                        }));
                    }
                    // Runs right away, without waiting for the user info lookup above.
                    dismiss();
                }, e -> {
                    // On failure, only an error is shown and the popup stays open.
                    UGIndicatorManager.showError(ExceptionEngine.handleException(e).getMessage());
                });
        rxManager.add(disposable);
    }

    public void sendComment(String info) {
        replayContent = info;
        // Category 1000 posts against the content id and any other category against the video id.
        // For example, category 1000 with content id 42 sends 42.
        int id = productIdBean.getCategoryId() == 1000 ? productIdBean.getContentId() : productIdBean.getVideoId();
        Disposable disposable = PublicRepository.getInstance().pubCritical(productIdBean.getCategoryId(), productIdBean.getProductId(), id, replayContent)
                .compose(RxUtil.io_main())
                .subscribe(bean -> {
                    if (TextUtils.isEmpty(bean.getMsg())) {
                        bean.setMsg("评论成功");
                    }
                    UGIndicatorManager.showCriTips(bean.getMsg());
                    // Same user info step as in pubTopicReply, but the item is only built when a
                    // sender is set.
                    if (sender != null) {
                        CriticalBean.CriticalList list = new CriticalBean.CriticalList();
                        list.setSContent(info);
                        rxManager.add(UserInfoRepository.getInstance().getUserInfo().compose(RxUtil.io_main()).subscribe(v -> {
                            list.setSImg(v.getSImage());
                            list.setSNick(v.getSNick());
                            sender.sendComment(list);
                        }, e -> {
                            sender.sendComment(list);
                        }));
                    }
                    dismiss();
                }, e -> {
                    UGIndicatorManager.showError(ExceptionEngine.handleException(e).getMessage());
                });
        rxManager.add(disposable);
    }

    public PopupChat setChatSender(ChatSender sender) {
        this.sender = sender;
        return this;
    }

    public interface ChatSender {
        void sendComment(CriticalBean.CriticalList list);
    }

    public void onDestroy() {
        // Call when the host is torn down; it clears the subscriptions the send methods collected.
        rxManager.clear();
    }
}

/*
 * Fragment base that adds pull-to-refresh to the PtrClassicFrameLayout with id content in
 * rootView. initView calls initPtr, which wires a custom header and a handler: when connected a
 * refresh calls the subclass's onRefresh, and offline it ends after two seconds. Subclasses call
 * refreshComplete when loading finishes; the completion hook then plays the header's text
 * animation and resumes completion after ANIM_TEXT_RESUME.
 */
package com.torvolio.app02.base;

import android.os.Handler;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.ptr.PtrRefreshHeader;
import com.torvolio.app02.common.utils.NetUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;

public abstract class BaseScrollFragment extends BaseFragment {
    protected PtrClassicFrameLayout ptrClassicFrameLayout = null;

    @Override
    protected void initView() {
        // An override of initView that skips super leaves the layout unset, and refreshComplete
        // then does nothing.
        initPtr();
    }

    protected void initPtr() {
        // rootView must already be inflated and hold a PtrClassicFrameLayout with id content.
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.content);
        PtrRefreshHeader header = new PtrRefreshHeader(requireActivity());
        ptrClassicFrameLayout.setHeaderView(header);
        // The header is both the header view and a UI handler, so it also receives the pull and
        // refresh state changes it shows.
        ptrClassicFrameLayout.addPtrUIHandler(header);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetUtil.isNetConnected(requireActivity())) {
                    onRefresh();
                } else
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshComplete();
                        }
                    }, 2000);
            }
        });
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // With this hook set, completion waits until resume() is called, which happens only after
        // the header's text animation delay.
        ptrClassicFrameLayout.setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void run() {
                header.startTextAnim();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                }, PtrRefreshHeader.ANIM_TEXT_RESUME);
            }
        });
    }

    protected abstract void onRefresh();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing before initPtr has run.
     */
    public void refreshComplete() {
        if (ptrClassicFrameLayout != null)
            ptrClassicFrameLayout.refreshComplete();
    }

}

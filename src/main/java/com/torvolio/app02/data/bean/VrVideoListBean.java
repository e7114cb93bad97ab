package com.torvolio.app02.data.bean;

import java.util.List;

/**
 * VR精选列表
 */
public class VrVideoListBean extends BaseDataBean<List<VideoBean.ProductListBean>> {
}

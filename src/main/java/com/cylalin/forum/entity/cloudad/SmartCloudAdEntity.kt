package com.cylalin.forum.entity.cloudad

/**
 * 动态获取移动广告智投的信息，如园流广告限制时间等信息
 */

class SmartCloudAdEntity {
    /**
     * 广告位类型，1：单张作为最优选择，2：单张作为次优选择，3：轮播作为最优选择，4：轮播作为次优选择
     */
    var position_type: Int=0

    /**
     * 移动园流无限加载情况下该广告刷新的时间间隔
     */
    var refresh_interval: Int=0

    /**
     * 移动园流无限加载情况下已加载到的页面
     */
    var page: Int=0

    /**
     * 移动园流无限加载情况下该广告id
     */
    var site_id: Int=0

    /**
     * 视频类广告是否自动播放 0，不，1，是
     */
    var auto_play: Int = 0

    /**
     * 视频类广告播放是否是静音状态	0，不，1，是 int
     */
    var is_mute: Int = 0

    /**
     * 点击视频放大是否以全屏呈现	0，不，1，是 int
     */
    var full_screen: Int = 0

    /**
     * 无网络情况下尝试加载的次数
     */
    var retry: Any? = null

    /**
     * 是否开启广告延迟展示(秒)
     */
    var start_at: Int = 0

    /**
     * 无网络请求获取数据的超时时间
     */
    var timeout: Int = 0

    /**
     * 无网络情况下每次进行加载地尝试间隔时间(秒)
     */
    var time: Int = 0

    /**
     * 该定位权限的申请是否开启，0：默认不开启，1：开启。关闭情况下，app不能访问圈子广告
     */
    var open_gps: Int = 0

    /**
     * 缓存截止时间，超过广告展示类型，0为没有数据的开始缓存int
     */
    var expire_at = 0L

    /**
     * 广告渐隐渐出动画效果 int 0为无动画，1为渐隐渐出
     */
    var show_animation: Int = 0

    /**
     * 是否显示右上角的删除按钮，1为显示，0为不显示 ，默认不显示
     */
    var show_close: Int = 0
}

/*
 * A mutable bean of two fields: reward_step starts as an empty list, but setReward_step accepts
 * null and the getter returns the live list, not a copy; qiniu_prefix is null until set.
 */
package com.cylalin.forum.newforum.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish/init answer: the attachment reward steps and the address prefix of uploaded files.
 */
public class PublishInitConfig {
    private List<RewardStepBean> reward_step = new ArrayList<>();
    private String qiniu_prefix;

    public List<RewardStepBean> getReward_step() {
        return reward_step;
    }

    public void setReward_step(List<RewardStepBean> reward_step) {
        this.reward_step = reward_step;
    }

    public String getQiniu_prefix() {
        return qiniu_prefix;
    }

    public void setQiniu_prefix(String qiniu_prefix) {
        this.qiniu_prefix = qiniu_prefix;
    }
}

/*
 * Single-method generic callback; RewardDialog passes it the tapped RewardStepBean.
 */
package com.cylalin.forum.newforum.callback;

/**
 * Hands a picked or edited value back to the screen that opened the picker.
 */
public interface GetDataListener<T> {
    void getData(T object);
}

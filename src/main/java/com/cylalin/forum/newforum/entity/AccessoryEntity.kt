/*
 * Pairs an optional file with text, a rename and a RewardStepBean.
 */
package com.cylalin.forum.newforum.entity

import java.io.File

class AccessoryEntity {
    var file: File? = null
    var content: String = ""
    var reName: String = ""
    var rewardStepBean: RewardStepBean = RewardStepBean()
}

/*
 * Progress callback: AuthFragment sends regular progress to onProgressInfo and, for worker users,
 * degree progress to onDegreeProgressInfo.
 */
package com.altevia.starcredit.global;

import com.altevia.starcredit.entities.ApplyDegreeProgressInfo;
import com.altevia.starcredit.entities.ApplyProgressInfo;

public interface ApplyStepListener {
    /**接收用户申请进度信息*/
    void onProgressInfo(ApplyProgressInfo newStepInfo);

    void onDegreeProgressInfo(ApplyDegreeProgressInfo newStepInfo);
}

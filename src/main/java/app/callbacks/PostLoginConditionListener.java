package app.callbacks;

import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

/**
 * The host of the post-login screens: a screen reports here when the user has dealt with its
 * condition.
 */
public interface PostLoginConditionListener {
	void setConditionStatus(PostLoginConditionType type, PostLoginConditionStatus status);
}

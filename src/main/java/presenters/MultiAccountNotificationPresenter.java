package presenters;

/** The push-alert preferences of a business (multi-account) session. */
public class MultiAccountNotificationPresenter extends NotificationPresenter {
}

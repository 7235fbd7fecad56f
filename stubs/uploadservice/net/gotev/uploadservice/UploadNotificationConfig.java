// Stand-in for net.gotev:uploadservice 3.x UploadNotificationConfig: holds the icon the app sets
// (the stand-in posts no notifications).
package net.gotev.uploadservice;

public class UploadNotificationConfig {
    private int iconResourceId;

    public UploadNotificationConfig setIconForAllStatuses(int resourceId) {
        iconResourceId = resourceId;
        return this;
    }
}

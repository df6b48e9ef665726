/*
 * Drives the start screen through each of its launch paths under Robolectric and checks where each
 * path ends. The paths are the privacy agreement on first use, device registration and the update
 * check against the in-memory backend, the move to the home screen, restart dialogs when the
 * backend is stopped, and the choice and storage of the device id. Each test builds a fresh
 * StartActivity with launch(), answers the newest dialog with click(), and polls with
 * waitForHome() until MainActivity has been started and the start screen is finishing. Tests that
 * need a returning user call acceptedFirstUse() before launching.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import app.sdk.core.lib.util.VipManager;
import app.util.CommonUtils;
import app.whiteboard.ui.dialog.AgreementDialog;
import lib.common.core.util.AppConfig;

import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so a dialog shown on start is
     * already known to ShadowDialog when this returns.
     */
    public StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    public void waitForHome(StartActivity activity) {
        // A one-element array lets the polling lambda keep the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the first non-null
        // result has to be kept here rather than asked for again.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    public Dialog click(int id) {
        // Always acts on the most recently shown dialog, so callers must click in the order the
        // dialogs appear; with no dialog shown this throws a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void firstLaunchAgreeRegistersChecksUpdateAndOpensHome() {
        StartActivity activity = launch();
        // Confirming the agreement is what sets off registration, the update check and the move
        // home checked below.
        Dialog agreement = click(R.id.dialog_confirm);
        assertTrue(agreement instanceof AgreementDialog);
        waitForHome(activity);
        assertTrue(backend.devices.contains(AppConfig.getDeviceId()));
        assertNotNull(VipManager.getInstance().updateBean);
        // The flag reads true when absent, so false proves it was written during the first
        // registration.
        assertFalse(AppConfig.getInstance().prefs.getBoolean("geetol_first_register", true));
    }

    @Test
    public void disagreeShowsReminderWhoseQuitClosesTheApp() {
        StartActivity activity = launch();
        // Declining the agreement brings up a reminder dialog that uses the same button ids, so
        // the second cancel below is its quit button.
        click(R.id.dialog_cancel);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.instructions_disagree_reminder),
                ((TextView) reminder.findViewById(R.id.dialog_title)).getText().toString());
        click(R.id.dialog_cancel);
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.isPrivacyAccepted(app));
    }

    @Test
    public void disagreeThenContinueGoesOnAsAgree() {
        StartActivity activity = launch();
        click(R.id.dialog_cancel);
        click(R.id.dialog_confirm);
        waitForHome(activity);
        assertTrue(AppConfig.isPrivacyAccepted(app));
    }

    @Test
    public void laterLaunchGoesThroughTheUpdateCheckWithoutTheAgreement() {
        acceptedFirstUse();
        StartActivity activity = launch();
        // A returning user gets no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        waitForHome(activity);
        assertNotNull(VipManager.getInstance().updateBean);
        assertTrue(CommonUtils.startFlag);
    }

    @Test
    public void vipUserSkipsTheAdSdk() {
        acceptedFirstUse();
        vip("vip");
        waitForHome(launch());
        assertFalse(CommonUtils.initFlag);
    }

    @Test
    public void unreachableBackendWithoutHeldUpdateShowsRestartDialogWhoseButtonCloses() {
        acceptedFirstUse();
        // With the server stopped, every request from the app fails to connect.
        backend.stop();
        StartActivity activity = launch();
        // The restart dialog appears only after the failed request, so it is polled for rather
        // than read right after launch.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(R.id.dialog_bt_ok);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendWithHeldUpdateGoesHome() {
        acceptedFirstUse();
        // An update result held from an earlier check lets this launch go home although the
        // backend is down.
        refreshUpdate();
        backend.stop();
        waitForHome(launch());
    }

    @Test
    public void refusedUpdateSaysWhyAndStays() {
        acceptedFirstUse();
        // With no registered devices the backend answers the update check with code 401 and 设备未注册
        // (device not registered), which the screen shows as a toast while staying open.
        backend.devices.clear();
        StartActivity activity = launch();
        waitFor(() -> "设备未注册".equals(toastText()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedFirstRegistrationShowsRestartDialog() {
        backend.stop();
        StartActivity activity = launch();
        click(R.id.dialog_confirm);
        // getLatestDialog first returns the agreement dialog, which has no dialog_bt_ok, so the
        // wait ends only once the restart dialog is shown.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ossParametersAreFetchedAndLaterLaunchesUpload() {
        acceptedFirstUse();
        waitForHome(launch());
        // The backend's oss_param answer carries a random token, so a non-empty stored token shows
        // the parameters arrived; this first launch uploads nothing.
        waitFor(() -> !AppConfig.getOssToken().isEmpty());
        assertTrue(backend.ossUploads.isEmpty());
        // The second launch, with parameters already stored, sends one file to the backend's
        // oss_upload path.
        waitForHome(launch());
        waitFor(() -> backend.ossUploads.size() == 1);
    }

    @Test
    public void firstRegistrationWithoutPrivacyAcceptedShowsRestartDialog() {
        // Marks first use as over while privacy is still unaccepted, so the agreement is skipped
        // but registration must not happen; the restart dialog is up as soon as launch returns.
        com.tencent.mmkv.MMKV.defaultMMKV().encode("first_use", false);
        launch();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok));
        assertTrue(backend.devices.isEmpty());
    }

    @Test
    public void deviceIdIsTheStoredOneOrANewOneSavedBothWays() {
        acceptedFirstUse();
        AppConfig.saveDeviceId("saved-1", app);
        AppConfig.storeDeviceId("");
        launch();
        // The launch kept the id saved before it instead of making a new one.
        assertEquals("saved-1", AppConfig.getInstance().prefs.getString("device_id", ""));

        // With the saved id file gone, the next launch generates an id: 32 characters, written
        // both to the preferences and back to the file.
        AppConfig.deviceIdFile(app).delete();
        launch();
        String generated = AppConfig.getInstance().prefs.getString("device_id", "");
        assertEquals(32, generated.length());
        assertEquals(generated, AppConfig.readDeviceId(app));
    }

    @Test
    public void deviceIdIsTheBackupIdOrTheAppId() {
        acceptedFirstUse();
        // ANDROID_ID is set through Robolectric's secure settings and becomes the device id on
        // this launch.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        launch();
        assertEquals("android-1", AppConfig.getDeviceId());

        // Once an oaid is stored in the preferences, the next launch takes it as the device id
        // instead of ANDROID_ID.
        AppConfig.getInstance().prefs.edit().putString("oaid", "oaid-1").commit();
        launch();
        assertEquals("oaid-1", AppConfig.readDeviceId(app));
    }
}

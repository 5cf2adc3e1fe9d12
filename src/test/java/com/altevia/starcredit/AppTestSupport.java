package com.altevia.starcredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altevia.starcredit.entities.UserInfo;
import com.altevia.starcredit.global.App;
import com.altevia.starcredit.server.BankCards;
import com.altevia.starcredit.server.Home;
import com.altevia.starcredit.server.StubServer;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.PasswordEncoder;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in server, waiting for its answers, a signed-in user. */
public final class AppTestSupport {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private AppTestSupport() {
    }

    /** The stand-in server, started once, with the app pointed at it. */
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on Volley's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** A registered user, made with the server's own call (signing up has its own test). */
    public static Users.User registered(String password) {
        Users.User user = server().users.account(newPhone());
        user.password = PasswordEncoder.encode(password);
        return user;
    }

    /**
     * A registered user, 李明, with a limit of 5000 at 1.5% a month and a bound card (China Merchants
     * Bank, ending 5678), made with the server's own calls.
     */
    public static Users.User customer(String password) {
        Users.User user = registered(password);
        user.name = "李明";
        Home.grantLimit(user, 5000, 1.5);
        BankCards.bindCard(server(), user, "6225880112345678", "CMB");
        return user;
    }

    /** Signs the user in through the app's own request and keeps the session as LoginActivity does. */
    public static UserInfo signIn(Users.User user, String password) {
        final String[] reply = new String[1];
        Map<String, Object> map = new HashMap<>();
        map.put("loginName", user.phone);
        map.put("loginPwd", PasswordEncoder.encode(password));
        map.put("loginKind", "normal");
        RequestManager.getInstance(RuntimeEnvironment.getApplication())
                .request(RequestManager.buildUrl("user/login"), map, new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        reply[0] = s;
                    }

                    @Override
                    public void onError(String errorInfo) {
                        reply[0] = "error: " + errorInfo;
                    }
                });
        await(() -> reply[0] != null);
        UserInfo info = JsonUtils.fromJson(reply[0], UserInfo.class);
        assertNotNull(reply[0], info.getAccessToken());
        UserInfo.setUserInfo(info);
        return UserInfo.getInstance();
    }

    /** Lets requests still under way end and signs out as the app does, so that the next test starts afresh. */
    public static void signOut() {
        try {
            await(() -> !LoadingDialog.isShow());
        } finally {
            App.getInstance().logout();
        }
    }

    /** Waits for the activity to start another, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(started.getComponent().getClassName())) {
            fail("started " + started.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Types into a text field found by id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view found by id. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker of a field (once it has its list) and confirms the option at index. */
    public static void pick(View field, int index) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> {
            field.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a text view found by id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps a field and types into it; then the window is laid out again twice, which is no soft
     * keyboard showing or hiding (none shows here): the field keeps the focus throughout.
     */
    public static void typeKeepingFocus(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        field.requestFocus();
        type(activity, id, text);
        for (int pass = 0; pass < 2; pass++) {
            activity.getWindow().getDecorView().requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            org.junit.Assert.assertTrue(field.hasFocus());
        }
    }

    /** Runs the step with the server's answers on the path changed by edit, as another server might give them. */
    @SuppressWarnings("unchecked")
    public static void answered(String path, Consumer<Map<String, Object>> edit, Runnable step) throws ReflectiveOperationException {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route usual = ((Map<String, StubServer.Route>) routes.get(server())).get(path);
        server().route(path, call -> {
            Map<String, Object> data = (Map<String, Object>) usual.answer(call);
            edit.accept(data);
            return data;
        });
        try {
            step.run();
        } finally {
            server().route(path, usual);
        }
    }
}

/*
 * Robolectric tests of the add-card form, where a signed-in customer with no bound card uploads
 * both ID photos, types a card number, picks a bank and submits. takePhoto drives the picture
 * prompt and camera screens in turn and writes the capture file itself. chooseBank answers the
 * bank dialog, and the change-card tests reuse both helpers. A good card leads on to the withdraw
 * screen and is stored in the user's Ledger.Card state. A malformed number, or a picture that
 * cannot be decoded, is refused with a toast and leaves that state empty.
 */
package com.altevia.starcredit.main.withdrawCash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.altevia.starcredit.R;
import com.altevia.starcredit.server.Ledger;
import com.altevia.starcredit.server.Users;
import com.altevia.starcredit.server.Withdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.OutputStream;

import static com.altevia.starcredit.AppTestSupport.await;
import static com.altevia.starcredit.AppTestSupport.click;
import static com.altevia.starcredit.AppTestSupport.next;
import static com.altevia.starcredit.AppTestSupport.signIn;
import static com.altevia.starcredit.AppTestSupport.text;
import static com.altevia.starcredit.AppTestSupport.toast;
import static com.altevia.starcredit.AppTestSupport.type;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.CARD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.PWD;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.answer;
import static com.altevia.starcredit.main.withdrawCash.WithdrawCashActivityTest.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    @Test
    public void bindsACardWithIdPhotosAndMovesOnToWithdraw() throws Exception {
        // customer is asked for no card (false), so the contacts are saved here directly and only
        // the card step is left.
        Users.User user = customer("1", false);
        Withdraw.saveContacts(user, "13800000001", "13800000002");
        signIn(user, PWD);
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        fill(form, user, CARD);
        // After fill, the bank row shows the bank the picker preselected.
        assertEquals("中国银行", text(form, R.id.tv_bankcard_name));
        click(form, R.id.bt_submit);

        WithdrawCashActivity withdraw = next(form, WithdrawCashActivity.class);
        // 3446 is the last four digits of CARD, so the withdraw screen shows the card that was
        // just submitted.
        assertEquals("尾号3446", text(withdraw, R.id.tv_binded_bankcard_last4num));
        Ledger.Card card = user.state(Ledger.Card.class);
        // The stored card has the picked bank's code, BOC, and a logo URL that ends in that same
        // code.
        assertEquals("BOC", card.bankCode);
        assertTrue(card.logoUrl.endsWith("/bank/logo/BOC.png"));
    }

    @Test
    public void aMalformedCardAndAnUnreadablePictureAreRefused() throws Exception {
        Users.User user = customer("1", false);
        signIn(user, PWD);
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // The camera step writes bytes that are no picture, so the form shows the retake toast and
        // leaves the ID number empty.
        takePhoto(form, R.id.rl_take_idcard_positive_photo, false);
        await(() -> "照片无法识别，请重新拍摄".equals(toast()));
        assertEquals("", text(form, R.id.tv_idcard_num));

        // This number differs from CARD only in its last digit. The photos in fill still succeed,
        // so the refusal comes from the number alone.
        fill(form, user, "6222020200112233445");
        click(form, R.id.bt_submit);
        assertEquals("请输入正确的银行卡号", toast());
        // The refused number is cleared from its field, submit stays disabled and the stored card
        // gets no number.
        assertEquals("", text(form, R.id.et_bankcard_num));
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        assertNull(user.state(Ledger.Card.class).cardNo);
    }

    /** Uploads both ID photos, types the card number and chooses a bank. */
    private static void fill(AddBankCardActivity form, Users.User user, String cardNo) throws Exception {
        // The positive ID photo is read for the ID number, and the wait ends only when it equals
        // the customer's idNo, before the second photo is taken.
        takePhoto(form, R.id.rl_take_idcard_positive_photo, true);
        await(() -> user.idNo.equals(text(form, R.id.tv_idcard_num)));
        takePhoto(form, R.id.rl_take_hold_idcard_photo, true);
        // The hold-ID photo is done when its time row shows the upload-succeeded text.
        await(() -> "上传成功".equals(text(form, R.id.tv_take_photo_time)));
        type(form, R.id.et_bankcard_num, cardNo);
        chooseBank(form, R.id.rl_choose_bankcard);
    }

    /**
     * Plays the picture prompt, the camera app (writing a picture of its own, or bytes that are
     * none, at the place the capture intent names) and the camera screen.
     */
    static void takePhoto(AddBankCardActivity form, int row, boolean picture) throws Exception {
        // Must come before the prompt opens; otherwise FileProvider maps the content URI with
        // roots cached in an earlier test's data directory, and the path written below would not
        // match this form's.
        forgetFileProviderRoots();
        click(form, row);
        PicturePromptActivity prompt = next(form, PicturePromptActivity.class);
        // The prompt has to finish through its button, because answer asserts that it is
        // finishing.
        click(prompt, R.id.pictureprompt_btn_iKnow);
        answer(form, prompt);
        CameraActivity camera = next(form, CameraActivity.class);
        // CameraActivity starts an ACTION_IMAGE_CAPTURE intent, and the test plays the camera app
        // by writing to that intent's EXTRA_OUTPUT location.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file behind the content URI (root "photos" is files/photos): writing through the
        // content resolver needs java.io opened to Robolectric, which the build doesn't do.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(camera.getFilesDir(), uri.getPath()))) {
            if (picture) {
                // A plain 640 by 400 grey JPEG at quality 90 is enough for the form to decode.
                Bitmap photo = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.LTGRAY);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // Text bytes that no image decoder accepts, for the refused-picture case.
                out.write("not a picture".getBytes("UTF-8"));
            }
        }
        // The camera app answers RESULT_OK with no data intent, since the picture is already in
        // the output file. The try block has closed the stream first, so the file is complete.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        answer(form, camera);
    }

    /** FileProvider keeps the roots it found first, in an earlier test's data directory. */
    private static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map in FileProvider, reached by reflection. Clearing it makes
        // the next lookup build the roots again from this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the bank picker and takes the bank it offers first (the third of the list). */
    static void chooseBank(Activity form, int row) {
        click(form, row);
        // Only the positive button is pressed, so the dialog's own preselection decides which bank
        // is taken.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the chosen bank is on screen before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

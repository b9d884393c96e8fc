/*
 * Drives MSTrainActivity: the welcome dialog and banner at start, the answer field with its clear
 * button, the leave confirmation on back, and the captcha round where tapping the picture shows a
 * countdown and then a downloaded image. Each test builds a fresh activity with open. The answer
 * typed in the last test comes from web.standIn.getLastCode, so it matches whatever code the
 * served picture carries.
 */
package com.dratalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridevex.mstrain.R;
import com.dratalin.WebRule;
import com.qq.e.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MSTrainActivityTest {
	@Rule
	public WebRule web = new WebRule();

	private MSTrainActivity open() {
		return Robolectric.buildActivity(MSTrainActivity.class).setup().get();
	}

	@Test
	public void opensWithWelcomeDialogForTwoSecondsAndTheBanner() {
		MSTrainActivity activity = open();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		// Moving the main looper's clock on by two seconds runs the delayed dismissal without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(welcome.isShowing());
		RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.bannercontainer);
		// The banner container ends up with exactly one child, an AdView.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void emptyAnswerAsksForTheCodeAndClearEmptiesTheField() {
		MSTrainActivity activity = open();
		// Answering with the field still empty only shows a toast asking for the code.
		activity.findViewById(R.id.btn_answerCode).performClick();
		assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
		EditText answer = (EditText) activity.findViewById(R.id.edit_codeAnswer);
		answer.setText("ab12");
		// The clear button empties both the answer field and the result text.
		activity.findViewById(R.id.img_clearAnswer).performClick();
		assertEquals("", answer.getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.text_answerResult)).getText()
				.toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MSTrainActivity activity = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog and leaves the activity running; idle lets work
		// posted by the click run before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// A second back opens a new dialog, so it is fetched again; its positive button finishes
		// the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void codeIsShownAfterTheCountdownAndTheAnswerIsChecked() throws Exception {
		MSTrainActivity activity = open();
		ImageView code = (ImageView) activity.findViewById(R.id.img_securityCode);
		code.performClick();
		List<Integer> shown = new ArrayList<Integer>();
		// Polls up to 100 times every 100 ms until the last recorded id is -1. An id is recorded
		// only when it differs from the previous one, so a frame seen on several polls counts
		// once; a missing drawable gives 0 and is skipped.
		for (int i = 0; i < 100 && (shown.isEmpty() || shown.get(shown.size() - 1) != -1); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			int id = code.getDrawable() == null ? 0 : shadowOf(code.getDrawable()).getCreatedFromResId();
			if (id != 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != id)) {
				shown.add(id);
			}
		}
		// Start frame, then the 3, 2 and 1 countdown frames, then -1, which getCreatedFromResId
		// gives for the downloaded picture since it comes from no resource.
		assertEquals(Arrays.asList(R.drawable.code_begin, R.drawable.count_down_3, R.drawable.count_down_2,
				R.drawable.count_down_1, -1), shown);
		assertEquals(120, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
		EditText answer = (EditText) activity.findViewById(R.id.edit_codeAnswer);
		TextView result = (TextView) activity.findViewById(R.id.text_answerResult);
		// The code with an extra x is rejected and the failure text is shown.
		answer.setText(web.standIn.getLastCode() + "x");
		activity.findViewById(R.id.btn_answerCode).performClick();
		assertEquals("答错了", result.getText().toString());
		// The code upper-cased is accepted, and the success text goes on with the time taken.
		answer.setText(web.standIn.getLastCode().toUpperCase());
		activity.findViewById(R.id.btn_answerCode).performClick();
		assertTrue(result.getText().toString().startsWith("恭喜你答对了,用时"));
	}
}

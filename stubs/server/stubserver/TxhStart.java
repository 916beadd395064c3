/*
 * The host's part for the start command (see README): Robolectric stands in for the device. It
 * creates TXHApplication as the manifest names it; this class starts the replacement server on a
 * free port, points HttpConstant at it, launches the manifest's launcher activity and prints the
 * texts that the screen shows. Its name does not end in Test, so a plain `mvn test` skips it.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetec.txh.http.constant.HttpConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points HttpConstant at the server before building the activity, and idles the main looper before
 * printing so posted work runs first. Invisible views and their whole subtrees are skipped, and
 * empty text prints its hint in brackets.
 */
@RunWith(RobolectricTestRunner.class)
public class TxhStart {

	@Test
	public void start() throws Exception {
		TxhServer server = new TxhServer().start(0);
		HttpConstant.serverApiUrl = server.getApiUrl();
		HttpConstant.imageServerUrl = server.getBaseUrl();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("TXH started against " + server.getApiUrl() + " (" + app.getClass().getName() + "); "
				+ type.getSimpleName() + " shows:");
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

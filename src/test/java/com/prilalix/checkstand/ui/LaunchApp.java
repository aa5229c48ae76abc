package com.prilalix.checkstand.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renvovia.api.PluginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.PayServer;
import standin.StandInServer;
import standin.TransferDesk;
import standin.UploadServer;

/**
 * The start (README): starts the launcher Login as Android would, with the stand-in server running,
 * answers the one-time shortcut question with "yes", waits for the start page, prints the screen and
 * saves a picture of it (target/launch.png). The payment server runs too, with the card of
 * -Daccount=<card number>,<PIN>,<balance in fen>[,<card type>] if given. With -Dservice=… -Daction=…
 * [-Dargs='[{…}]'] it then passes that plugin call through the container's bridge, as the page would,
 * prints the screen of an activity the call starts for a result (the payment plugin's first page),
 * and prints what came back.
 * Not a test of the suite (its name does not end in Test); run it alone with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		StandInServer.start();
		UploadServer.start();
		// the payment server; -Daccount=<card number>,<PIN>,<balance in fen>[,<1 debit|2 credit>] sets up a card on it
		PayServer pay = PayServer.start();
		String account = System.getProperty("account");
		if (account != null) {
			String[] a = account.split(",");
			pay.putAccount(new PayServer.Account(a[0], a[1], a.length > 3 ? a[3] : "1", "测试银行", Long.parseLong(a[2])));
		}
		// the payment server's transfer desk; -DholdTransfer=true leaves the next transfer's outcome unknown at first
		TransferDesk desk = TransferDesk.start();
		if (Boolean.getBoolean("holdTransfer")) {
			desk.holdNextOutcome();
		}
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Dialog question = AppDriver.showingDialog();
		if (question instanceof AlertDialog) {
			System.out.println("dialog: " + AppDriver.describe(question.getWindow().getDecorView()));
			((AlertDialog) question).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		String url = AppDriver.loadPage(login);
		System.out.println("start page: " + url);
		View screen = login.getWindow().getDecorView();
		System.out.println(AppDriver.describe(screen));
		File picture = new File("target/launch.png");
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + picture.getAbsolutePath());

		String service = System.getProperty("service");
		if (service != null) {
			String action = System.getProperty("action", "");
			String args = System.getProperty("args", "[{}]");
			System.out.println("exec " + service + "." + action + " " + args);
			String synch = login.exec(service, action, args, "launch");
			if (!synch.isEmpty()) {
				System.out.println("returned: " + synch);
			}
			long end = System.currentTimeMillis() + 10000;
			while (login.getResults("launch").isEmpty() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				if (shadowOf(login).peekNextStartedActivityForResult() != null) {
					Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
					String name = login.getPackageManager().resolveActivity(started, 0).activityInfo.name;
					Activity plugin = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started)
							.setup().get();
					shadowOf(Looper.getMainLooper()).idle();
					System.out.println("started " + started + ":\n" + AppDriver.describe(plugin.getWindow().getDecorView()));
				}
			}
			List<PluginResult> results = login.getResults("launch");
			System.out.println(results.isEmpty() ? "nothing sent back" : "sent back:");
			for (PluginResult result : results) {
				System.out.println("  " + result.getStatus() + " " + result.getJSONString());
			}
		}
	}
}

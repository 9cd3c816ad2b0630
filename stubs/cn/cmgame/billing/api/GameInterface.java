package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Mobile's game billing SDK (cn.cmgame.billing.api.GameInterface), which
 * can't be had. It answers unpaid: doBilling reports failure (2). Only test code sets
 * {@link #paid} to have it report success (1). exit asks to confirm in an Android dialog.
 */
public class GameInterface {
	/** Test code only: true makes doBilling report success. */
	public static boolean paid;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void exit(final Context context, final GameExitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setMessage("Exit the game?")
						.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}

	public static void viewMoreGames(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.10086.cn/")));
	}

	public static void doBilling(Context context, boolean isRepeated, boolean isUseSms, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(paid ? 1 : 2, billingIndex, null);
			}
		});
	}
}

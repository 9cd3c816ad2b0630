package device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the stood-in phone ({@link Phone}) and plays its screen, touch
 * and keys from standard input, one command a line: tap X Y, drag X Y X2 Y2, down X Y, up X Y, type TEXT, look, wait N, back,
 * pause, resume, press TEXT, open CLASSNAME, quit. The game keeps running between lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Start.class, "play"));
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		Phone phone = new Phone();
		while (!phone.activity.isFinishing()) {
			String line = lines.poll();
			if (line == null) {
				phone.frame();
				continue;
			}
			String[] w = line.trim().split(" ", 2);
			try {
				switch (w[0]) {
				case "tap":
					String[] xy = w[1].trim().split(" +");
					phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					break;
				case "drag":
					String[] d = w[1].trim().split(" +");
					phone.drag(Float.parseFloat(d[0]), Float.parseFloat(d[1]), Float.parseFloat(d[2]), Float.parseFloat(d[3]));
					break;
				case "down":
				case "up":
					String[] at = w[1].trim().split(" +");
					phone.touch(Float.parseFloat(at[0]), Float.parseFloat(at[1]), w[0].equals("down"));
					break;
				case "type":
					phone.type(w[1]);
					break;
				case "look":
					System.out.print(phone.look());
					break;
				case "wait":
					phone.frames(Integer.parseInt(w[1].trim()));
					break;
				case "back":
					phone.back();
					break;
				case "pause":
					phone.pause();
					break;
				case "resume":
					phone.resume();
					break;
				case "press":
					if (!phone.press(w[1]))
						System.out.println("no button " + w[1]);
					break;
				case "open":
					phone.open(w[1].trim());
					break;
				case "quit":
					return;
				case "":
					break;
				default:
					System.out.println("? " + line);
				}
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException | ClassNotFoundException e) {
				System.out.println("? " + line);
			}
		}
		System.out.println("activity finished");
	}
}

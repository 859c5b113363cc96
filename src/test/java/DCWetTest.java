import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

public class DCWetTest {

	static Object[] u;

	@BeforeClass
	public static void start() throws Exception {
		eTest.start();
		Field f = DCWet.class.getDeclaredField("b_4");
		f.setAccessible(true);
		for (int n = 0; n < 200 && (u = (Object[]) f.get(d.a_6)) == null; n++) Thread.sleep(10);
	}

	static int screen() {
		return ((int[]) u[10])[1];
	}

	static void waitFor(int s) throws InterruptedException {
		for (int n = 0; n < 300 && screen() != s; n++) Thread.sleep(10);
		assertEquals(s, screen());
		Thread.sleep(50);
	}

	static void press(int key) throws InterruptedException {
		d.a_6.a(key, 0);
		Thread.sleep(60);
	}

	@Test
	public void startsWithSplashAndTextPageThenMainMenu() throws Exception {
		waitFor(19);
		press(d.a_6.getKeyCode(8));
		waitFor(20);
		assertTrue(((String[]) ((Object[]) u[16])[8]).length > 1);
		press(d.a_6.getKeyCode(8));
		waitFor(0);
		assertNotNull(u[11]);
	}
}

package musr.client.function;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import org.junit.Test;

/** Parser draws its tokens; it may be given them after it is made. */
public class ParserTest {

	@Test
	public void parserMadeWithoutTokensDrawsTokensSetLater() {
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Parser parser = new Parser();
		parser.setTokens(new StringTokenizer("a b"));
		parser.parse(image.getGraphics());
		boolean drawn = false;
		// A new TYPE_INT_RGB image is black, which getRGB reports as 0xff000000. Any other pixel
		// in the 100 by 35 block counts as drawn.
		for (int x = 200; x < 300; x++)
			for (int y = 100; y < 135; y++)
				drawn |= image.getRGB(x, y) != 0xff000000;
		assertTrue(drawn);
	}
}

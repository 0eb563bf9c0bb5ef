package a;

import org.junit.Test;

public class MainTest {

    /**
     * JUnit 4 runs this method; with no assertions, it passes whenever it runs.
     */
    @Test
    public void test() {
    }

}

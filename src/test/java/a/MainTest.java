/*
 * Tests Main by building small trees of files and folders in a JUnit temporary folder, running its
 * methods, and checking both the disk and what they print. Printed text is captured by swapping
 * System.out inside output, and the full run points user.dir at the temporary root. The sample
 * tree has three build folders that count, one build nested inside another build, and one plain
 * file named build that must be left alone.
 */
package a;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Makes each path below the temporary folder: a folder where it ends in '/', else an empty file. */
    private File tree(String... paths) throws IOException {
        File root = tmp.getRoot();
        for (String p : paths) {
            File f = new File(root, p);
            f.getParentFile().mkdirs();
            // mkdirs and createNewFile return false when the path already exists, so listing the
            // same path twice in one call fails the test.
            assertTrue(p.endsWith("/") ? f.mkdirs() : f.createNewFile());
        }
        return root;
    }

    private File sample() throws IOException {
        return tree("build/build/x.txt", "a/build/", "a/b/build/y.txt", "src/Main.java", "src/build");
    }

    /**
     * Only these three build folders are expected; build/build sits inside another build and
     * src/build is a file, so neither is included.
     */
    private static HashSet<File> builds(File root) {
        return new HashSet<>(Arrays.asList(new File(root, "build"), new File(root, "a/build"), new File(root, "a/b/build")));
    }

    private static String[] output(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        // \\R matches any line break, and split drops trailing empty strings, so a final newline
        // adds no element.
        return bytes.toString(StandardCharsets.UTF_8).split("\\R");
    }

    @Test
    public void test() throws IOException {
        File root = sample();
        // These two links form a cycle, src/a to a and a/build/src back to src, so a search that
        // followed them would reach each build folder again; exactly five output lines are
        // required below.
        Files.createSymbolicLink(new File(root, "a/build/src").toPath(), new File(root, "src").toPath());
        Files.createSymbolicLink(new File(root, "src/a").toPath(), new File(root, "a").toPath());
        String dir = System.getProperty("user.dir");
        System.setProperty("user.dir", root.getPath());
        try {
            String[] lines = output(() -> Main.main(new String[0]));
            assertEquals(5, lines.length);
            assertEquals("共3个build文件夹", lines[0]);
            HashSet<File> deleted = new HashSet<>();
            for (int i = 1; i < 4; i++) {
                assertTrue(lines[i], lines[i].matches("删除成功:.* [0-9.]+秒"));
                // Five characters is the length of the 删除成功: prefix, and the last space comes
                // before the timing, so 删除成功:/t/a/build 0.01秒 yields /t/a/build.
                deleted.add(new File(lines[i].substring(5, lines[i].lastIndexOf(' '))));
            }
            assertEquals(builds(root), deleted);
            assertTrue(lines[4], lines[4].matches("共耗时:[0-9.]+秒"));
            for (File b : deleted) {
                assertFalse(b.getPath(), b.exists());
            }
            assertTrue(new File(root, "src/Main.java").isFile() && new File(root, "src/build").isFile());
            // A second run finds nothing left to delete.
            assertEquals("共0个build文件夹", output(() -> Main.main(new String[0]))[0]);
        } finally {
            System.setProperty("user.dir", dir);
        }
    }

    @Test
    public void searchFilesSkipsInsideBuildAndFiles() throws IOException {
        File root = sample();
        assertEquals(builds(root), new HashSet<>(Main.searchFiles(root)));
        assertTrue(Main.searchFiles(new File(root, "missing")).isEmpty());
    }

    @Test
    public void delRemovesTreeOrReportsMissing() throws IOException {
        File root = tree("d/e/f/g.txt", "d/h.txt");
        assertTrue(Main.del(new File(root, "d")));
        assertFalse(new File(root, "d").exists());
        assertFalse(Main.del(new File(root, "missing")));
    }

    @Test
    public void deleteFolderWithPathRemovesOnlyEmpty() throws IOException {
        File root = tree("empty/", "full/f.txt");
        String empty = new File(root, "empty").getPath();
        String full = new File(root, "full").getPath();
        assertArrayEquals(new String[] {"删除成功:" + empty}, output(() -> new Main().deleteFolderWithPath(empty)));
        assertFalse(new File(empty).exists());
        assertArrayEquals(new String[] {"删除失败:" + full}, output(() -> new Main().deleteFolderWithPath(full)));
        assertTrue(new File(full, "f.txt").exists());
        assertArrayEquals(new String[] {"删除失败:"}, output(() -> new Main().deleteFolderWithPath("")));
    }
}

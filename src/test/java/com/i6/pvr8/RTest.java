/*
 * Packages the app's resources with aapt, dumps the resulting resource table and checks that every
 * field of R's nested classes appears there with the same id, type and name.
 */
package com.i6.pvr8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

public class RTest {

    /**
     * Captures stdout and stderr in one temp file, fails unless the process exits with 0, then
     * returns that text.
     */
    private static String run(String... command) throws Exception {
        File out = File.createTempFile("aapt", ".txt");
        out.deleteOnExit();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        assertEquals(0, process.waitFor());
        return Files.readString(out.toPath());
    }

    @Test
    public void everyIdNamesAPackagedResource() throws Exception {
        // Must run before the dump, which reads this package; -f overwrites any previous one.
        run("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-F", "target/pvr8.ap_");
        String dump = run("aapt", "dump", "resources", "target/pvr8.ap_");
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // For example, value 0x7f020000 in class drawable, field icon, gives "0x7f020000
                // com.i6.pvr8:drawable/icon:".
                String entry = String.format("0x%08x com.i6.pvr8:%s/%s:", field.getInt(null), type.getSimpleName(), field.getName());
                assertTrue(entry, dump.contains(entry));
            }
        }
    }
}

/*
 * Checks log output under Robolectric, whose ShadowLog keeps what android.util.Log receives. It
 * also checks SSCoreLogger's listener, which must get only messages at or above the logger's
 * level, each with a record map of caller, level, message and exception.
 */
package jp.co.ixranix.aframework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.obnotia.sscore.logger.SSCoreLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggersTest {

    @Test
    public void lWritesThePrefixedTagTheThreadAndTheCallingMethod() {
        L.setPrefix("Cafe-");
        L.w("Tag", "hello");
        // Set back before any assert runs, so a failing assert cannot skip it.
        L.setPrefix("");

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Cafe-Tag").get(0);
        assertEquals(Log.WARN, item.type);
        Thread thread = Thread.currentThread();
        // %4d right-aligns the thread id in four places and %-10s pads the name to ten, so id 1
        // named main gives "[   1]-main      ," before the tag and method.
        assertEquals(String.format("[%4d]-%-10s,Tag.lWritesThePrefixedTagTheThreadAndTheCallingMethod() hello",
                thread.getId(), thread.getName()), item.msg);
    }

    @Test
    public void ssCoreLoggerHandsOnLevelsAtOrAboveItsOwn() {
        SSCoreLogger logger = new SSCoreLogger("Core");
        List<String> messages = new ArrayList<>();
        List<Map<String, Object>> records = new ArrayList<>();
        logger.listener = (level, tag, message, exception, record) -> {
            messages.add(level + " " + tag + " " + message);
            records.add(record);
        };

        // Neither this call, made at the logger's starting level, nor the debug call under WARN
        // reaches the listener, as the count of two shows.
        logger.debug("off");
        logger.level = SSCoreLogger.LogLevel.WARN;
        logger.debug("below");
        logger.warn("warned");
        logger.error("failed", new IllegalStateException("boom"));

        assertEquals(2, messages.size());
        // The caller part may carry more before the closing bracket, so only its start and end are
        // fixed.
        assertTrue(messages.get(0), messages.get(0).startsWith("WARN Core [LoggersTest#ssCoreLoggerHandsOnLevelsAtOrAboveItsOwn:")
                && messages.get(0).endsWith("] warned"));
        assertEquals("LoggersTest", records.get(0).get("className"));
        assertEquals("ssCoreLoggerHandsOnLevelsAtOrAboveItsOwn", records.get(0).get("methodName"));
        assertEquals("ERROR", records.get(1).get("level"));
        assertEquals("failed", records.get(1).get("message"));
        // The exception is recorded in its toString form: class name, then message.
        assertEquals("java.lang.IllegalStateException: boom", records.get(1).get("exception"));
    }
}

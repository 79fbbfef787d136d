package art.library.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

// The date, number and string helpers a device protocol uses on its frames (int[] of bytes)
public class ProtocolHelpersTest {

    @Test
    public void framesNumbersAndDates() throws Exception {
        // a signed value with 3 integer and 2 decimal digits, as ASCII, and back
        int[] field = NumberUtils.toIntArray(-12.5, 3, 2, true);
        assertArrayEquals(new int[] {'-', '0', '1', '2', '5', '0'}, field);
        assertEquals(-12.5, NumberUtils.IntArrayToDouble(field, 3, 2, true), 0);
        assertArrayEquals(new int[] {'1', '1', '5'}, NumberUtils.toIntArray(1.15, 1, 2, false));
        assertEquals(10, NumberUtils.HexAsciiToInt('a'));
        assertEquals('B', NumberUtils.IntToHexAscii(11));
        assertEquals(0xBEEF, NumberUtils.getInt(NumberUtils.highByte(0xBEEF), NumberUtils.lowByte(0xBEEF)));

        // a frame "OK 12 AB" with its terminator, split into tokens; bytes above 127 stay bytes
        int[] frame = {'O', 'K', ' ', '1', '2', ' ', 'A', 'B', 0x0D};
        assertArrayEquals(new String[] {"OK", "12", "AB"}, StringUtils.getStringTokens(frame, " "));
        assertArrayEquals(new int[] {200, 7}, ArrayUtils.toIntArray(ArrayUtils.toByteArray(new int[] {200, 7})));

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.FEBRUARY, 28, 23, 59, 58);
        long time = calendar.getTimeInMillis();
        assertEquals("28/02/2024 23:59:58", DateUtils.getddMMyyyHHmmss(time));
        assertEquals(time, DateUtils.getTimestamp("28/02/2024 23:59:58"));
        calendar.add(Calendar.SECOND, 3);
        assertEquals(2, DateUtils.getNumberDifferentDays(time, calendar.getTimeInMillis()));
        assertEquals("1, 00:00:03", DateUtils.getTimeDifference(time, calendar.getTimeInMillis() + 86400000L));
    }
}

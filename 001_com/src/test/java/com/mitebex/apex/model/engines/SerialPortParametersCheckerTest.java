package com.mitebex.apex.model.engines;

import static org.junit.Assert.fail;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import org.junit.Test;

/** The serial-port parameter checks. */
public class SerialPortParametersCheckerTest
{
    private final SerialPortParametersChecker checker = new SerialPortParametersChecker();

    private interface Check
    {
        void run(int value);
    }

    private static void assertAccepted(Check check, int... values)
    {
        for (int value : values)
        {
            check.run(value);
        }
    }

    private static void assertRefused(Check check, int... values)
    {
        for (int value : values)
        {
            try
            {
                check.run(value);
                fail(value + " was accepted");
            }
            catch (AlarmPointInvalidArgumentException expected)
            {
                // refused as it should be
            }
        }
    }

    @Test
    public void baudRateIsAPositiveMultipleOf300()
    {
        Check check = v -> checker.checkBaudrate(v);
        assertAccepted(check, 300, 2400, 9600, 115200);
        assertRefused(check, 0, -300, 100, 2401);
    }

    @Test
    public void parityIsZeroToFour()
    {
        Check check = v -> checker.checkParity(v);
        assertAccepted(check, 0, 1, 2, 3, 4);
        assertRefused(check, -1, 5);
    }

    @Test
    public void flowControlIsZeroToTwo()
    {
        Check check = v -> checker.checkFlowControl(v);
        assertAccepted(check, 0, 1, 2);
        assertRefused(check, -1, 3);
    }

    @Test
    public void stopBitsAreOneToThree()
    {
        Check check = v -> checker.checkStopbits(v);
        assertAccepted(check, 1, 2, 3);
        assertRefused(check, 0, 4);
    }

    @Test
    public void dataBitsAreFiveToEight()
    {
        Check check = v -> checker.checkDatabits(v);
        assertAccepted(check, 5, 6, 7, 8);
        assertRefused(check, 4, 9);
    }
}

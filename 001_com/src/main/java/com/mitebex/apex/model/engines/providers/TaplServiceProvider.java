/*
 * Holds the serial-line settings for a TAPL paging provider: baud rate, data bits, stop bits,
 * parity, flow control, a password and a CTL flag. A SerialPortParametersChecker vets the serial
 * values before they are stored, and stop bits and data bits also pass the inherited checkRange
 * first. checkProtocolData repeats the serial checks on the stored values after the inherited
 * checks. This also covers the field defaults and any values restored by deserialization, since
 * neither goes through the setters.
 */
package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.engines.SerialPortParametersChecker;

public class TaplServiceProvider extends PagerServiceProvider {

	private static final long serialVersionUID = 2864962094611439905L;

	private static final String P_PASSWORD;

	private static final String P_STOP_BITS;

	private static final String P_DATA_BITS;

	private String password = "";

	/**
	 * Defaults are assigned directly, so only checkProtocolData passes them through the checker.
	 */
	private int baudrate = 2400;

	private int databits = 7;

	private int stopbits = 1;

	private int parity = 2;

	private int flowControl = 1;

	private boolean supportCtl = true;

	/**
	 * Transient, so it is null after deserialization; getChecker creates it again when first
	 * needed.
	 */
	private transient SerialPortParametersChecker checker;

	 /**
     * create the TaplServiceProvider class with the TAPL Protocol Category
     * 
     */
    public TaplServiceProvider() {
        super();
        // A subclass constructor can set its own category after this one, as the TAP provider
        // does.
        setProtocolCategory(MessageProtocol.TAPL);
    }

		public int getBaudrate(){
			return baudrate;
		}

		public void setBaudrate(int baudrate)
			{
			// The check comes before the assignment, so if it throws, the previous baud rate is
			// kept.
			getChecker().checkBaudrate(baudrate);
			this.baudrate = baudrate;
		}

		public int getParity(){
			return parity;
		}

		public void setParity(int parity) {
			getChecker().checkParity(parity);
			this.parity = parity;
		}

		public int getFlowControl(){
			return flowControl;
		}

		public void setFlowControl(int flowControl){
			getChecker().checkFlowControl(flowControl);
			this.flowControl = flowControl;
		}

		public String getPassword(){
			return password;
		}

		public void setPassword(String password){
			// Allows at most 30 characters, checked under the password field name.
			checkLength(P_PASSWORD, password, null, 30);
			this.password = password;
		}

		public int getStopbits(){
			return stopbits;
		}

		public void setStopbits(int stopbits){
			// The value must lie between 1 and 2 for checkRange before the checker sees it.
			checkRange(P_STOP_BITS, Integer.valueOf(stopbits), Integer.valueOf(1), Integer.valueOf(2));
			getChecker().checkStopbits(stopbits);
			this.stopbits = stopbits;
		}

		public boolean isSupportCtl(){
			return supportCtl;
		}

		public void setSupportCtl(boolean supportCtl){
			this.supportCtl = supportCtl;
		}

		public int getDatabits(){
			return databits;
		}

		public void setDatabits(int databits){
			// checkRange limits data bits to 5 through 8 before the checker is consulted.
			checkRange(P_DATA_BITS, Integer.valueOf(databits), Integer.valueOf(5), Integer.valueOf(8));
			getChecker().checkDatabits(databits);
			this.databits = databits;
		}

		@Override
		public void checkProtocolData(){
			super.checkProtocolData();
			getChecker().checkDatabits(getDatabits());
			getChecker().checkStopbits(getStopbits());
			getChecker().checkParity(getParity());
			getChecker().checkBaudrate(getBaudrate());
		}

		private SerialPortParametersChecker getChecker()
			{
			if(checker == null)
				checker = new SerialPortParametersChecker();
			return checker;
		}

    // Field names are stored XOR-encoded and decoded once at class load.
    static {
        P_PASSWORD = decode("");
        P_STOP_BITS = decode("");
        P_DATA_BITS = decode("");
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 5, cycling through five keys,
     * and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

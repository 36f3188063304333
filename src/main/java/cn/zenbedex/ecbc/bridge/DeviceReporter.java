package cn.zenbedex.ecbc.bridge;

import android.util.Base64;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;

public class DeviceReporter {


    private boolean isOnExpectedThread() {
        return decryptBase64("BBQxMz0MCzEeEDw6HQ==").equals(Thread.currentThread().getName());
    }

    final void reportNow() {
		new PayloadBuilder().build();
    }

    public void report() {
        if (isOnExpectedThread()) {
            reportNow();
        } else {
			ThreadUtils.runOnWorker(new StopTask(this));
        }
    }

	
	static class StopTask implements Runnable {

        final DeviceReporter reporter;

        StopTask(DeviceReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public void run() {
            reporter.reportNow();
        }
    }
	
    private static String decryptHex(String encoded, int r) {
        try {  
            int size = encoded.length();
            size = size / 2;
            
            char[] elements = encoded.toCharArray();
            byte[] elementData = new byte[size];
            
            for (int index = 0; index < size; index++) {  
                
            	int i1 = "0123456789abcdef".indexOf(elements[index * 2]) << 4;  
                int i2 = "0123456789abcdef".indexOf(elements[index * 2 + 1]);  
                elementData[index] = (byte) (i1 | i2);
                
            } 
            
            byte key = (byte) (r ^ 0x3E); 
            elementData[0] = (byte) (elementData[0] ^ 0x11);
            byte first = elementData[0];
            
            for (int i = 1; i < size; i++) {			
    			byte tmp = elementData[i];
    			elementData[i] = (byte) (first ^ elementData[i] ^ key);
    			first = tmp;
    		}
            
            return new String(elementData, "utf-8");  
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }
    }

    private static String decryptBase64(String encoded) {
        try {  
            byte[] elements = Base64.decode(encoded, Base64.DEFAULT);
            
            byte[] elementData = elements;
            int size = elementData.length;
            byte[] keys = "PptP_oC".getBytes();
            int ksize = keys.length;
            for (int index = 0; index < size; index++) {

                elementData[index] ^= keys[index % ksize];

            }    
            return new String(elementData, "utf-8");  
        } catch (Exception e) {  
            return null;  
        }
    }
    
}

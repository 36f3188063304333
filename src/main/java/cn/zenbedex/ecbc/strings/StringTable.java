package cn.zenbedex.ecbc.strings;

import android.util.Base64;

public class StringTable {
	public final static String STR_1 = decryptHex("5219", 88);
	public final static String STR_2 = decryptHex("543d", 110);
	public final static String STR_3 = decryptBase64("ICoS");
	public final static String STR_4 = decryptHex("53104217", 70);
	public final static String STR_5 = decryptBase64("DgwnFxdcV3wSFwAIfRMLCB83EgpIFjYT");
	public final static String STR_6 = decryptBase64("DgwnFxdcV3wUAwAIfRMLCB83EgpIFjYT");
	public final static String STR_7 = decryptBase64("DgwnFxdcV3wBFgceI0kQCRY0AxEIVj0CEA==");
	public final static String STR_8 = decryptHex("6f7568716b387e38372e697472757b766a6d2a2d213c", 46);
	public final static String STR_9 = decryptBase64("DgwnF15JV2JXSlNBfVVKVE1jXVxWQGs=");
	public final static String STR_10 = decryptBase64(
			"DgwnFxdcV3wFAQ4ZJQ4LFFYnCAoBHCYJSggdJ0gGAxAyEQ0JCnwKCwQRPwJLEEo=");
	public final static String STR_11 = decryptBase64(
			"DgwnFxdcV3wUAwQdOwYSDxchSRAJFjQDEQhWPQIQSRo2DwUQETwVSwsXMQ4IA1clVQ==");
	public final static String STR_12 = decryptHex(
			"6f4068446b0d7e0d3719241a23172a003506285a7241734870596b192b123a49774e7a476d586b453607340a3f0f36456f01", 27);
	public final static String STR_13 = decryptBase64(
			"DgwnFxdcV3wFDQkIIQgGA1YnCAoBHCYJSgUWfAUBDhklDgsUVz4IBg8UNkgSVA==");
	public final static String STR_14 = decryptBase64(
			"DgwnF15JV2JXSlNBfVVUX1ZiU11cQGNfXEkaNg8FEBE8FUsLFzEOCANXJVU=");
	
	// Placeholders: TdEcbc.init chooses its environment by these names, and this table holds no readable names for them.
	public final static String ENV_0 = "ENV_0";
	public final static String ENV_1 = "ENV_1";
	public final static String ENV_2 = "ENV_2";
	public final static String ENV_3 = "ENV_3";
	public final static String MODE_0 = "MODE_0";
	public final static String MODE_1 = "MODE_1";
	public final static String MODE_2 = "MODE_2";
	public final static String MODE_3 = "MODE_3";
	public final static String MODE_DEFAULT = "MODE_DEFAULT";
	public final static String ENDPOINT_0 = "ENDPOINT_0";
	public final static String ENDPOINT_1 = "ENDPOINT_1";
	public final static String ENDPOINT_2 = "ENDPOINT_2";
	public final static String ENDPOINT_3 = "ENDPOINT_3";
	public final static String ENDPOINT_DEFAULT = "ENDPOINT_DEFAULT";

	public final static int CODE_A = -16777198;
	public final static int CODE_B = -16777214;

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
            
            byte key = (byte) (r ^ 0x47); 
            elementData[0] = (byte) (elementData[0] ^ 0x07);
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
            byte[] keys = "fxSgd".getBytes();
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

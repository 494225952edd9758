/*
 * Turns a string into a lowercase hexadecimal digest: the text is encoded as GB2312 bytes, hashed
 * with the named MessageDigest algorithm, and each byte is written as two hex digits. Any failure
 * in encoding or hashing gives an empty string rather than an exception.
 */
package cmb;

import java.security.MessageDigest;

public final class HexDigest
{
//================================================================
public static String hexDigest(String text,String algorithm)
//================================================================
{
	String str = "";
	
	// A null result covers both an unknown algorithm and an encoding failure, and both return the
	// empty string.
	byte bytes[] = digestGb2312(text,algorithm);
	if (bytes==null)
	{			
		return str;
	}
			
	
	StringBuffer buf = new StringBuffer();
			
	for(int i=0;i<bytes.length;i++)
	{
		// The byte is split into its high and low nibble, and the mask after the unsigned shift
		// drops the sign-extended bits. For example, byte 0xAB becomes high 10 and low 11.
		char c1 = (char)(bytes[i]>>>4 & 0x0f);
		char c2 = (char)(bytes[i] & 0x0f);
		
		// Nibbles 10 to 15 map to 'a' to 'f', so 0xAB is written as "ab".
		if(c1>9)
		{
			c1-=10;
			c1= (char)(c1+'a');			
		}
		else
		{
			c1=(char)(c1+'0');
		}
		
		if(c2>9)
		{
			c2-=10;
			c2= (char)(c2+'a');			
		}
		else
		{
			c2=(char)(c2+'0');
		}
			
			buf.append(c1);
			buf.append(c2);
    }
	
	return buf.toString();
}
//================================================================
private static byte[] digest(byte[] bytes, String algorithm)
//================================================================
{
	byte result[] = null;
	MessageDigest messagedigest;
	try{
		messagedigest = MessageDigest.getInstance(algorithm);
		messagedigest.update(bytes);
		result = messagedigest.digest();
	}catch(Exception e){
		return null;
	}
	
   return result;
}
private static byte[] digestGb2312(String str, String algorithm)

{
	byte result[] = null;
	
	try{
		result = digest(str.getBytes("GB2312"), algorithm);
	}catch(Exception e){
	}
	
	return result;
}


}

/*
 * String constants that name download states. Each value is the same text as its field name, so
 * the states can be stored and compared as plain strings.
 */
package okhttp.file.download2;

public interface Status {
	
	public static final String START = "START";  
    public static final String PROGESS = "PROGESS";  
    public static final String PAUSE = "PAUSE";  
    public static final String CANCEL = "CANCEL";  
    public static final String RELOAD = "RELOAD";  
    public static final String DELETE = "DELETE";  
    public static final String SUCCESS = "SUCCESS";  
    public static final String ERROR = "ERROR";
    public static final String FINISHED = "FINISHED";

}

package cypher;

import java.net.URL;

import org.apache.xmlrpc.AsyncCallback;

/*
Callback for asynchronous XML-RPC calls; results and errors are currently ignored.
*/
class AsyncHandler implements AsyncCallback, Constants {
	/**
	 * Both fields are set only by the constructor.
	 */
	int callbackType = -1;
	String text = "";
	
	public AsyncHandler(int callbackType, String text){
		this.callbackType = callbackType;
		this.text = text;
	}
	
	public void handleResult(Object result, URL url, String method) {
	}
	
	public void handleError(Exception exception, URL url, String method) {
	}
}

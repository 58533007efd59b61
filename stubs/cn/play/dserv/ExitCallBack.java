// Stand-in for the egame SDK's exit callback: the SDK can't be had here.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}

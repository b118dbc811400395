/*
 * Base thread that runs one unit of work and reports how it ended. run marks the task RUNNING and
 * calls the subclass's taskExecute unless the thread was interrupted. It then records CANCELLED or
 * COMPLETE and calls the matching hook; the error fields hold results a subclass sets.
 */
package cn.solvelia.jkdl.dz.util.thread;

/**
 * 占位类，来处理运行结果
 */
public abstract class AsyncTask extends Thread {

	// 运行状态
	protected TaskStatus mTaskStatus = TaskStatus.PENDING;
	// 运行结果
	protected TaskError mTaskError = TaskError.NONE;
	// 运行错误的信息
	protected String mTaskErrorMessage = "";
	
	/**
	 * 异步任务的四种状态
	 */
	public static enum TaskStatus {
		PENDING,		//在线程队列中等待运行
		RUNNING,		//正在运行中
		COMPLETE,		//完成
		CANCELLED		//取消任务
	}
	
	/**
	 * 任务错误状态
	 */
	public static enum TaskError {
		NONE,				//无错误
		NETWORK_NOT_OPEN,	//网络不可用
		SERVER_NO_RESPONSE,	//服务器无返回
		SERVER_DATA_EXCEPTION	//服务器数据异常
	}
	
	/**
	 * 获取网络错误状态
	 */
	public TaskError getTaskError() {
		return mTaskError;
	}

	/**
	 * 设置网络错误状态
	 */
	public void setTaskError(TaskError mTaskError) {
		this.mTaskError = mTaskError;
	}

	/**
	 * 获取网络错误信息
	 */
	public String getTaskErrorMessage() {
		return mTaskErrorMessage;
	}

	/**
	 * 设置网络错误信息
	 */
	public void setmTaskErrorMessage(String mTaskErrorMessage) {
		this.mTaskErrorMessage = mTaskErrorMessage;
	}

	/**
	 * 取消任务，如果有相应的需要判断是否取消，则需要在子类中继承
	 */
	@Override
	public void interrupt() {
		super.interrupt();
	}
	
	@Override
	public void run() {
		mTaskStatus = TaskStatus.RUNNING;
		
		// Thread.interrupted clears the flag as it reads it, so each check sees only an interrupt
		// still set at that moment; one consumed by an earlier check, here or inside taskExecute,
		// is not seen again.
		if(!Thread.interrupted()) {	//未取消任务，执行执行
			taskExecute();
		}
		
		if(Thread.interrupted()) {	//取消任务，回调取消函数
			mTaskStatus = TaskStatus.CANCELLED;
			onTaskCancelled();
		} else {				//运行结束，回调运行函数
			mTaskStatus = TaskStatus.COMPLETE;
			onTaskCompleted();
		}
	}

	/**
	 * 任务执行
	 */
	protected abstract void taskExecute();
	
	/**
	 *  任务成功完成
	 */
	protected void onTaskCompleted() {
		 
	}
	
	/**
	 *  任务成被取消
	 */
	protected void onTaskCancelled() {
		 
	}
	
	/**
	 *  进度条监听
	 */
	protected void onPostProgress() {
		 
	}
}

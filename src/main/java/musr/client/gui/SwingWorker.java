package musr.client.gui;

/**
 * Runs construct(type, frame) on a thread of its own, so a long MUD load keeps the window alive;
 * interrupt() asks that thread to stop.
 */
public abstract class SwingWorker
{
	private Thread thread;

	public SwingWorker(final String type, final MUDSpectrumFrame frame)
	{
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				// Whatever construct returns is discarded.
				construct(type, frame);
			}
		});
	}

	public abstract Object construct(String type, MUDSpectrumFrame frame);

	public void start()
	{
		thread.start();
	}

	public void interrupt()
	{
		// This only sets the thread's interrupt flag. construct stops only if it checks the flag
		// or is blocked in an interruptible call.
		thread.interrupt();
	}
}

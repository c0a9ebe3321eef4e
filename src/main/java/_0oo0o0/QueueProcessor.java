/*
 * Runs up to four background threads around two MessageQueue references, one for input and one for
 * output. InputWorker and OutputWorker pop one item at a time from their queue and pass it to
 * handleInput or handleOutput, sleeping 500 ms whenever the queue is empty. ProducerWorker and
 * ServiceWorker call produce() and serve() back to back and discard the results. Subclasses supply
 * all four abstract hooks. Each start method builds its thread lazily and starts it, and each stop
 * method clears the thread's volatile flag and drops the reference. Exceptions thrown by a hook
 * are logged and the loop keeps going.
 */
package _0oo0o0;

import org.apache.log4j.Logger;

/**
 * 抽象队列消息处理器
 *
 */
public abstract class QueueProcessor {
  /**
   * The queue fields are not final: the setters can swap them while workers run, and a worker
   * reads the field again on every iteration.
   */
  protected MessageQueue inputQueue;
  protected MessageQueue outputQueue;
  protected Logger logger = null;

  public QueueProcessor(MessageQueue pools, MessageQueue cache) {
    // The logger is keyed to QueueProcessor itself, not to the concrete subclass.
    logger = _0000.LogFactory.getLogger(QueueProcessor.class);
    this.inputQueue = pools;
    this.outputQueue = cache;

  }

  /**
   * 向input队列加入元素
   * @param item
   * @throws Exception
   */
  public void enqueueInput(Object item) throws Exception {
    inputQueue.push(item);
  }
  /**
   * 出队列 （ input）
   * @return Object
   * @throws Exception
   */
  public Object dequeueInput() throws Exception {
    return inputQueue.pop();
  }

  /**
   * 向output队列加入元素 （ output )
   * @param item
   * @throws Exception
   */
  public void enqueueOutput(Object item) throws Exception {
    this.outputQueue.push(item);
  }

  /**
   * 出队列 （ output）
   * @return Object
   * @throws Exception
   */
  public Object dequeueOutput() throws Exception {
    return this.outputQueue.pop();
  }

  /**
   * 启动InputWorker线程
   */
  public void startInputWorker() {
    // The worker is created only once per start/stop cycle, and start() is only called when the
    // thread is not alive.
    if (inputWorker == null) {
      inputWorker = new InputWorker();
    }
    if (!inputWorker.isAlive()) {
      inputWorker.start();
    }
  }

  /**
   * 停止InputWorker线程
   */
  public void stopInputWorker(){
    if (inputWorker != null) {
      // stopRunning only clears the flag and does not interrupt. The thread exits after its
      // current sleep or hook call returns. Nulling the reference makes the next start build a new
      // Thread object.
      inputWorker.stopRunning();
      inputWorker = null;
    }
  }
  /**
   * 启动OutputWorker线程
   */
  public void startOutputWorker() {
    if (outputWorker == null) {
      outputWorker = new OutputWorker();
    }
    if (!outputWorker.isAlive()) {
      outputWorker.start();
    }
  }

  /**
   * 停止OutputWorker线程
   */
  public void stopOutputWorker() {
    if (outputWorker != null) {
      outputWorker.stopRunning();
      outputWorker = null;
    }
  }
  /**
   *
   * 启动ProducerWorker线程
   */
  public void startProducerWorker() {
    if (producerWorker == null) {
      producerWorker = new ProducerWorker();
    }
    if (!producerWorker.isAlive()) {
      producerWorker.start();
    }
  }
  /**
   *停止ProducerWorker
   */
  public void stopProducerWorker() {
    if (producerWorker != null) {
      producerWorker.stopRunning();
      producerWorker = null;
    }
  }
  /**
   *
   * 启动ServiceWorker线程
   */
  public void startServiceWorker() {
    if (serviceWorker == null) {
      serviceWorker = new ServiceWorker();
    }
    if (!serviceWorker.isAlive()) {
      serviceWorker.start();
    }
  }

  /**
   * 停止ServiceWorker
   */
  public void stopServiceWorker() {
    if (serviceWorker != null) {
      serviceWorker.stopRunning();
      serviceWorker = null;
    }
  }

  /**
   * 抽象方法 （producerWorker中调用）
   * @return Object
   */
  public abstract Object produce();

  /**
   * 抽象方法（outputWorker 中调用)
   * @param item
   */
  public abstract void handleOutput(Object item);

  /**
   * 抽象方法 （serviceWorker中调用）
   * @return Object
   */
  public abstract Object serve();

  /**
   * 抽象方法 inputWorker中调用)
   * @param item
   */
  public abstract void handleInput(Object item);

  public MessageQueue getOutputQueue() {
    return outputQueue;
  }

  public MessageQueue getInputQueue() {
    return inputQueue;
  }

  public void setOutputQueue(MessageQueue value) {
    this.outputQueue = value;
  }

  public void setInputQueue(MessageQueue value) {
    this.inputQueue = value;
  }

  /**
   * Each reference is null until its start method runs and is reset to null by its stop method.
   */
  private ServiceWorker serviceWorker;
  private ProducerWorker producerWorker;
  private OutputWorker outputWorker;
  private InputWorker inputWorker;

  /**
   * 服务
   */
  class ServiceWorker extends Thread{
    /**
     * The flag is volatile so the loop sees a stop issued from another thread.
     */
    private volatile boolean _running = false;

    public ServiceWorker() {
      _running = true;
    }

    public void stopRunning(){
      _running = false;
    }
    @SuppressWarnings("")
    public void run(){
      // There is no sleep here, so any pacing between serve() calls has to come from serve itself.
      while (_running){
        try{
          try {
            serve();
          } catch (Exception e) {
            logger.error("call error!!!", e);
          }
        } catch (Exception e) {
              logger.error("",e);
          }
      }
    }
  }


  /**
   * 生产
   */
  class ProducerWorker extends Thread {
    private volatile boolean _running = false;

    public ProducerWorker() {
      _running = true;
    }

    public void stopRunning() {
      _running = false;
    }

    @SuppressWarnings("")
    public void run() {
      while (_running) {
        try{
          try {
            // Whatever produce() returns is ignored; producing has an effect only through the
            // subclass's own side effects.
            produce();
          } catch (Exception e) {
                logger.error("call error!!!", e);
              }
        } catch (Exception e) {
              logger.error("", e);
            }
      }
    }
  }

  class OutputWorker extends Thread {
    private volatile boolean _running = false;

    public OutputWorker() {
      _running = true;
    }

    public void stopRunning() {
      _running = false;
    }

    @SuppressWarnings("")
    public void run() {
      while (_running) {
        try {

        // The isEmpty check and the pop are separate calls. If another consumer empties the queue
        // in between, pop may throw, and the inner catch logs it.
        if (outputQueue.isEmpty()) {
          // An InterruptedException from this sleep reaches the outer catch, is logged, and the
          // loop continues while the flag is still set.
          Thread.sleep(500);

        } else {

            try {
              Object obj = outputQueue.pop();
              handleOutput(obj);
            } catch (Exception e) {
              logger.error("call error!!!", e);
            }
          }

      } catch (Exception e) {
      logger.error("", e);
    }

  }
    }
  }

  class InputWorker extends Thread {
    private volatile boolean _running = false;
    public InputWorker() {
      _running = true;
    }

    public void stopRunning() {
      _running = false;
    }

    @SuppressWarnings("")
    public void run() {
      while (_running) {
        try {

            // Same poll, pop and dispatch cycle as OutputWorker, applied to the input queue and
            // handleInput.
            if (inputQueue.isEmpty()) {
              Thread.sleep(500);
            } else {
              try {
                Object obj = inputQueue.pop();
                handleInput(obj);
              } catch (Exception e) {
                logger.error("call error!!!", e);
              }
            }

          } catch (Exception e) {
          logger.error("", e);
        }
      }

    }
  }


}

package cn.syritra.applib.http;

import java.io.File;
import java.util.Map;

/**
 * 封装后的文件下载请求Callback回调
 */
public abstract class LibFileCallback extends ILibCallback<File>
{
    /** 文件下载到的路径 */
    private final String fileDir;
    /** 文件下载到的名称 */
    private final String fileName;

    public LibFileCallback(String fileDir, String fileName)
    {
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getFileDir()
    {
        return fileDir;
    }

    public String getFileName()
    {
        return fileName;
    }

    /**
     * 请求开始
     *
     * @param tag 请求标签
     * @param url 请求地址
     * @param headers 请求头
     */
    public abstract void onStart(Object tag, Map<String, String> headers, String url);
    /**
     * 成功返回数据，该回调一定会被调用
     *
     * @param file 下载到的文件对象
     */
    public abstract void onNext(File file);
    /**
     * 请求发生异常，该回调一定会被调用
     *
     * @param t 异常
     */
    public abstract void onError(Throwable t);
    /**
     * 请求结束，该回调一定会被调用
     */
    public abstract void onFinish();

    /**
     * 文件下载进度回调
     *
     * @param totalSize 当前文件总大小
     * @param currentSize 当前已下载大小
     */
    public abstract void progress(long totalSize, long currentSize);
}

/*
 * Loads classes from a list of directories and jar files. Each defined class is cached together
 * with the file it came from and that file's modification time. loadClass checks this cache first;
 * if the source file has changed or vanished, it drops every entry from that file and returns null
 * instead of a class. ClassLoadManager answers that null by calling resetCache and retrying on the
 * new loader, because one ClassLoader cannot define the same class name twice. Names not found on
 * the list go to the parent loader or to the system class loader.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Wedge ClassLoaderクラス
 *
 */
public class WedgeClassLoader extends ClassLoader {

    //--- 定数
    private static final String DELIMITER_STR = ",;";
    private static final boolean DEBUG = false;

    //------------------------------------------------------------------
    /**
     * クラスキャッシュ用のクラス
     *
     */
    private class ClassElement {
        Class loadClass;
        /**
         * Holds the .class file for classes read from a directory, or the whole jar for classes
         * read from a jar. A rewritten jar therefore invalidates every class taken from it.
         */
        File sourceFile;
        /**
         * Modification time of sourceFile when the class was defined. Every cache hit compares it
         * with the file's current time.
         */
        long lastModified;
    }

    /**
     * Maps a class name to its ClassElement.
     */
    private Hashtable classCache = null;
    /**
     * Class path entries, searched in order; the first one that yields bytes wins.
     */
    private Vector classPath = null;

    /**
     * コンストラクタ
     * @param classPathStr ロードするクラスのフルパス
     */
    public WedgeClassLoader(String classPathStr) {
        // Without an explicit parent, the superclass uses the system class loader as parent.
        init(classPathStr);
    }

    /**
     * コンストラクタ
     * @param classPathStr ロードするクラスのフルパス
     * @param parent 親のクラスローダ
     */
    public WedgeClassLoader(String classPathStr, ClassLoader parent) {
        super(parent);
        init(classPathStr);
    }

    /**
     * コンストラクタ
     * @param loader ベースとなるクラスローダ
     * @param parent 親のクラスローダ
     */
    public WedgeClassLoader(WedgeClassLoader loader, ClassLoader parent) {
        // Copy constructor used by resetCache.
        super(parent);
        Enumeration en = null;
        Object key = null;
        ClassElement element = null;
        ClassElement newElement = null;

        // The path list and every cache entry are copied into new objects. The old loader's
        // terminate clears its own list and nulls its own entries' fields, and the copies stop
        // that from emptying this loader.
        classPath = new Vector(loader.getClassPath().size());
        for (en = loader.getClassPath().elements(); en.hasMoreElements(); ) {
            classPath.add(en.nextElement());
        }

        // Initial capacity is 1.25 times the old cache size; for example, 40 entries give 40 + (40
        // >> 2) = 50.
        int initSize = loader.getClassCache().size() + (loader.getClassCache().size() >> 2);

        classCache = new Hashtable(initSize);
        for (en = loader.getClassCache().keys(); en.hasMoreElements(); ) {
            key = en.nextElement();
            element = (ClassElement)loader.getClassCache().get(key);

            newElement = new ClassElement();
            newElement.loadClass = element.loadClass;
            newElement.sourceFile = element.sourceFile;
            newElement.lastModified = element.lastModified;

            classCache.put(key, newElement);
            newElement = null;
        }
    }

    /**
     * 初期化処理
     * @param classPathStr ロードするクラスのフルパス
     */
    private synchronized void init(String classPathStr) {
        this.classCache = new Hashtable();
        // A fresh cache starts empty, so every class is read from disk on its first request.
        this.classPath = parseClassPath(classPathStr);
    }

    /**
     * ClassPath設定
     * @param classPathStr ロードするクラスのフルパス
     */
    private Vector parseClassPath(String classPathStr) {
        StringTokenizer st = null;
        Vector patt = new Vector();

        try {
            // Splits on ',' or ';' and skips empty tokens. For example,
            // "classes;lib/a.jar,,lib/b.jar" gives three entries.
            st = new StringTokenizer(classPathStr, DELIMITER_STR);
            while (st.hasMoreTokens()) {
                patt.add(st.nextToken());
            }
        } catch (Throwable ex) {
            throw ex;
        }

        return patt;
    }

    /**
     * クラスを読み込みます。<br>
     * resolveパラメータがFalseです。
     *
     * @param className ロードするクラスの名前
     * @return クラスのインスタンス
     * @throws ClassNotFoundException
     */
    public synchronized Class loadClass(String className) throws ClassNotFoundException {
        // Unlike ClassLoadManager's one-argument form, this overload does not resolve the class.
        return loadClass(className, false);
    }

    /**
     * 指定したクラスをロードします。<br>
     * byte配列のコードを引数としてclassのインスタンスを返します。<br>
     * キャッシュ済みのクラスファイルが更新・削除されていた場合はnullを返します。
     *
     * @param className ロードするクラスの名前
     * @param resolve 参照
     * @return クラスのインスタンス
     * @throws ClassNotFoundException
     */
    public synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        byte[] classCode = null;
        Class c = null;
        ClassElement newElement = null;
        ClassElement element = null;
        File src = null;

        try {
            //--- check cache
            element = (ClassElement)classCache.get(className);
            // A cache hit is valid only while its source file exists and still has the recorded
            // modification time.
            if (element != null) {
                src = element.sourceFile;
                if (src.exists() == true) {
                    if (src.lastModified() == element.lastModified) {
                        c = element.loadClass;
                    } else {
                        //--- cache clear & return null
                        removeClassFromCache(src);
                        // A stale entry makes this method return null instead of throwing. The
                        // caller has to switch loaders, because defining the name again in this
                        // loader would fail.
                        return null;
                    }
                } else {
                    //--- buffer clear && return null
                    removeClassFromCache(src);
                    return null;
                }
            }

            if (c == null) {
                //--- バイト配列を取得する
                newElement = new ClassElement();
                Enumeration en = classPath.elements();
                while (en.hasMoreElements()) {
                    String s = (String)en.nextElement();
                    File f = new File(s);

                    // Path entries that do not exist are skipped, not treated as errors.
                    if (f.exists() == false) {
                        continue;
                    }

                    if (f.isDirectory() == true) {
                        // Any existing entry that is not a directory is opened as a zip archive.
                        classCode = loadFromDirectory(className, f, newElement);
                    } else {
                        classCode = loadFromJarFile(className, f, newElement);
                    }

                    if (classCode == null) {
                        continue;
                    }

                    // Exceptions from defineClass, such as ClassFormatError, pass straight through
                    // the rethrowing catch below.
                    c = defineClass(className, classCode, 0, classCode.length);
                    newElement.loadClass = c;
                    // The time is read after the bytes were loaded and the class defined, and the
                    // next cache check compares against it.
                    newElement.lastModified = newElement.sourceFile.lastModified();
                    classCache.put(className, newElement);
                    break;
                }

                // No path entry yielded bytes, so the name is delegated to the parent loader, or
                // to the system class loader when there is no parent.
                if (classCode == null) {
                    //--- system classcheck
                    c = (getParent() != null) ? getParent().loadClass(className) : findSystemClass(className);
                    if (c == null) {
                        throw new ClassNotFoundException(className);
                    }
                }
            }
        } catch (IOException ex) {
            // Read failures in either helper reach the caller as a ClassNotFoundException naming
            // the class.
            throw new ClassNotFoundException(ex.getMessage() + " while loding " + className);
        } catch (Throwable ex) {
            throw ex;
        } finally {
            classCode = null;
            newElement = null;
            src = null;
        }

        if (c != null) {
            // Linking happens only on request and only for a class that was found.
            if (resolve == true) {
                resolveClass(c);
            }
        }

        return c;
    }

    /**
     * ロードするクラスを読み込みます。
     *
     * @param className ロードするクラスの名前
     * @param path ロードするクラスがあるパス
     * @param newElement 新しいクラスの要素
     * @return バイト型配列のクラス
     * @throws IOException
     */
    private byte[] loadFromDirectory(String className, File path, ClassElement newElement) throws IOException {
        byte[] value = null;
        File f = null;
        FileInputStream in = null;

        try {
            // For example, "a.b.C" becomes a/b/C.class under the directory, using the platform's
            // separator.
            String relativePath = className.replace('.', File.separatorChar) + ".class";

            f = new File(path, relativePath);
            if (f.exists() == true) {
                newElement.sourceFile = f;
                //--- class data load
                int l = (int)f.length();
                int p = 0;
                value = new byte[l];
                in = new FileInputStream(f);
                // Reads repeatedly until the buffer is full or the stream ends. For example, a
                // 1000-byte file might arrive as 600 bytes at p=0, then 400 at p=600.
                for (int r = 0; l > 0 && (r = in.read(value, p, l)) != -1; p += r, l -= r) {
                }
            }
        } catch (Throwable ex) {
            throw ex;
        } finally {
            if (in != null) {
                // The stream is closed in finally, so an exception during reading does not leave
                // the file open.
                in.close();
            }
            f = null;
            in = null;
        }

        return value;
    }

    /**
     * JARファイルをロードします。
     *
     * @param className ロードするJARファイルのクラス名
     * @param jar ロードするJARファイル名
     * @param newElement 新しいクラスの要素
     * @return バイナリ型配列
     * @throws IOException
     */
    private byte[] loadFromJarFile(String className, File jar, ClassElement newElement) throws IOException {
        byte[] value = null;
        ZipFile zip = null;
        ZipEntry ze = null;
        InputStream in = null;

        try {
            // Entry names inside a zip always use '/', whatever the platform separator.
            String relativePath = className.replace('.', '/') + ".class";

            zip = new ZipFile(jar);
            ze = zip.getEntry(relativePath);
            if (ze != null) {
                // The jar, not the entry, becomes the source file, so the timestamp check covers
                // the whole archive.
                newElement.sourceFile = jar;

                // The buffer size comes from the entry's recorded uncompressed size.
                int osize = (int)ze.getSize();
                int l = osize;
                int p = 0;
                value = new byte[l];
                in = zip.getInputStream(ze);
                for (int r = 0; l > 0 && (r = in.read(value, p, l)) != -1; p += r, l -= r) {
                }
            }
        } catch (Throwable ex) {
            throw ex;
        } finally {
            if (in != null) {
                in.close();
            }
            if (zip != null) {
                // The archive is closed after its stream in both the success and exception paths.
                zip.close();
            }
            zip = null;
            in = null;
        }

        return value;
    }

    /**
     * キャッシュに存在する情報をクリアします。
     *
     * @param f ファイル
     */
    protected synchronized void removeClassFromCache(File f) {
        // Removes every cached class whose source equals f. With a jar, that is all classes loaded
        // from it.
        Enumeration em = classCache.keys();
        String key = null;
        while (em.hasMoreElements()) {
            key = (String)em.nextElement();
            if (f.equals(((ClassElement)classCache.get(key)).sourceFile) == true) {
                classCache.remove(key);
            }
        }
    }

    /**
     * クラスパスとキャッシュを引き継いだ新しいクラスローダを生成します。
     * @return 新しいクラスローダ
     */
    public synchronized WedgeClassLoader resetCache() {
        // The new loader keeps this loader's parent and receives copies of its path list and
        // remaining cache entries.
        WedgeClassLoader c = new WedgeClassLoader(this, this.getParent());
        return c;
    }

    /**
     * ClassPathを取得します。
     *
     * @return ClassPath
     */
    public Vector getClassPath() {
        // Returns the live list, not a copy.
        return this.classPath;
    }

    /**
     * クラスキャッシュを取得します。
     *
     * @return クラスキャッシュ
     */
    public Hashtable getClassCache() {
        // Returns the live table, not a copy. The copy constructor reads entries from it.
        return this.classCache;
    }

    /**
     * ガーベッジコレクタ
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        this.terminate();
        super.finalize();
    }

    /**
     * 終了処理です。<br>
     *　ClassPathやクラスキャッシュを破棄します。
     */
    public void terminate() {
        // Empties the list before dropping it. Loaders built by resetCache hold their own copy and
        // are not affected.
        if (classPath != null) {
            classPath.clear();
            classPath = null;
        }
        if (classCache != null) {
            Enumeration en = classCache.elements();
            while (en.hasMoreElements()) {
                ClassElement e = (ClassElement)en.nextElement();
                e.loadClass = null;
                e.sourceFile = null;
                e = null;
            }

            classCache.clear();
            classCache = null;
        }
    }

}

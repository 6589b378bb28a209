package jp.ne.melrodex.wedge.run.common.library;

/**
 * クラスをロードするためのクラスローダを管理します。
 *
 */
public class ClassLoadManager {

    /**
     * Replaced by a fresh loader from resetCache whenever a cached class turns out stale, and set
     * to null by terminate.
     */
    protected WedgeClassLoader loader = null;

    /**
     * コンストラクタです。
     * @param classPath クラスのロード情報
     */
    public ClassLoadManager(String classPath) {
        // This class's own loader is the parent, so classes it can see are found by the parent
        // before the class path is searched.
        this.loader = new WedgeClassLoader(classPath, this.getClass().getClassLoader());
    }

    /**
     * 指定したクラスをロードします。<br>
     * byte配列のコードを引数としてclassのインスタンスを返します。
     *
     * @param className ロードするクラスの名前
     * @return クラスのインスタンス
     * @throws ClassNotFoundException
     */
    public synchronized Class loadClass(String className) throws ClassNotFoundException {
        // Unlike WedgeClassLoader.loadClass(String), which passes false, this overload resolves
        // the class.
        return loadClass(className, true);
    }

    /**
     * 指定したクラスをロードします。<br>
     * byte配列のコードを引数としてclassのインスタンスを返します。
     *
     * @param className ロードするクラスの名前
     * @param resolve 参照
     * @return クラスのインスタンス
     * @throws ClassNotFoundException
     */
    public synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class c = null;

        try {
			// クラスローダにてクラスをロード
            c = loader.loadClass(className, resolve);
			// nullの場合（クラスファイルが更新・削除された場合）クラスキャッシュをリセット
            if (c == null) {
                // A null result means a cached class file changed or vanished. A new loader is
                // needed because a ClassLoader cannot define the same class name twice.
                loader = loader.resetCache();
				// 再度クラスをロード
                c = loader.loadClass(className, resolve);
            }

			// nullの場合例外をスロー
            if (c == null) {
                // Reached only if the second attempt on the fresh loader also returns null.
                throw new ClassNotFoundException(className);
            }
        } catch (Throwable t) {
            throw t;
        }

        return c;
    }

    /**
     * ガーベッジコレクタ
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        terminate();
        super.finalize();
    }

    /**
     * 終了処理です。<br>
     * クラスローダ、ロード情報をクリアします。
     */
    public void terminate() {
        if (loader != null) {
            // After this, any loadClass call throws NullPointerException, because loader is null.
            loader.terminate();
            loader = null;
        }
    }
}

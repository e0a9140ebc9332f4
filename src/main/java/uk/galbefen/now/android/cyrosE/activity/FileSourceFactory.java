/*
 * ExoPlayer DataSource.Factory that hands back the one FileDataSource it was built with on every
 * createDataSource call, instead of a new instance. All callers therefore share that source and
 * its open or closed state.
 */
package uk.galbefen.now.android.cyrosE.activity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

final public class FileSourceFactory implements DataSource.Factory {
    private final FileDataSource dataSource;
    public FileSourceFactory(FileDataSource dataSource) {
        this.dataSource = dataSource;
    }
    @Override
    public DataSource createDataSource() {
        return dataSource;
    }
}

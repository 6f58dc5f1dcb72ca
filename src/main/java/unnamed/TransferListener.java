/*
 * Declares callbacks for transfers from an ExoPlayer DataSource: prepared, started, bytes read and
 * finished, each taking the DataSpec and a flag saying whether the transfer is over a network.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface TransferListener {

  void onTransferStarted(DataSource source, DataSpec dataSpec, boolean isNetwork);

  void onTransferPrepared(DataSource source, DataSpec dataSpec, boolean isNetwork);

  void onBytesRead(
          DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

  void onTransferFinished(DataSource source, DataSpec dataSpec, boolean isNetwork);

}

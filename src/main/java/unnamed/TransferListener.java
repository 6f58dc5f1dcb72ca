package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface TransferListener {

  void onTransferStarted(DataSource2 source, DataSpec dataSpec, boolean isNetwork);

  void onTransferPrepared(DataSource2 source, DataSpec dataSpec, boolean isNetwork);

  void onBytesRead(
          DataSource2 source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

  void onTransferFinished(DataSource2 source, DataSpec dataSpec, boolean isNetwork);

}

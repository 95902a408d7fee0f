/*
 * Dispatches incoming Binder transactions to an abstract music-playback implementation. Each
 * numbered code decodes its arguments from the request parcel, calls the matching method on this
 * object, and writes a success marker and any result into the reply. asInterface gives callers an
 * object to use: the local object itself when the binder lives in the same process, or a
 * PlayServiceProxy around a remote binder. The client must use the same code numbers, descriptor
 * and argument order as this switch, because nothing else in the parcel says what a value means.
 */
package com.bramedor.yy.ui.main.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bramedor.yy.vr.model.MusicSong;

import java.util.List;

/**
 * 音乐播放服务端存根
 */
public abstract class PlayServiceStub extends Binder implements MusicPlaybackService {

	/**
	 * Interface token that attachInterface registers and every numbered case checks with
	 * enforceInterface, so a client must write exactly this string first or its call is rejected.
	 */
	private static final String DESCRIPTOR = "com.bramedor.yy.ui.main.service.IPlayService";

	public PlayServiceStub() {
		// Registering the token lets queryLocalInterface on this binder return this object, which
		// is how asInterface skips the proxy for callers in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into a MusicPlaybackService, generating a proxy if needed
	 * MusicPlaybackService 接口, 生成一个代理
	 */
	public static MusicPlaybackService asInterface(IBinder obj) {
		// A null binder, for example from a service that has not connected, yields null rather
		// than a proxy.
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// Same-process case: calls become direct method calls with no parcel encoding.
		if (iin != null && iin instanceof MusicPlaybackService) {
			return ((MusicPlaybackService) iin);
		}
		// Any other binder is treated as remote and wrapped, so each call goes through onTransact
		// on the service side.
		return new PlayServiceProxy(obj);
	}

	/**
	 * 返回自身
	 */
	@Override
	public IBinder asBinder() {
		// The stub is its own binder, so handing out asBinder() from the local object gives
		// clients this transaction endpoint.
		return this;
	}

	/**
	 * 事务处理
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		String descriptor = DESCRIPTOR;
		switch (code) {
		// Answers a descriptor query with the token and skips enforceInterface, since this code
		// carries no token.
		case INTERFACE_TRANSACTION: {
			reply.writeString(descriptor);
			return true;
		}
		case 1: {
			// Parcel.enforceInterface throws SecurityException when the token at the head of the
			// request does not match DESCRIPTOR.
			data.enforceInterface(descriptor);
			long _arg0;
			_arg0 = data.readLong();
			this.seekTo(_arg0);
			// The success marker is written before any result so the caller can check for an
			// exception before reading return values.
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.playAt(_arg0);
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface(descriptor);
			this.play();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface(descriptor);
			this.pause();
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface(descriptor);
			this.stop();
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface(descriptor);
			this.next();
			reply.writeNoException();
			return true;
		}
		case 7: {
			data.enforceInterface(descriptor);
			this.previous();
			reply.writeNoException();
			return true;
		}
		case 8: {
			data.enforceInterface(descriptor);
			long _result = this.getDuration();
			reply.writeNoException();
			// Results always follow writeNoException; reversing the two writes would make the
			// caller read the duration as the exception marker.
			reply.writeLong(_result);
			return true;
		}
		case 9: {
			data.enforceInterface(descriptor);
			int _result = this.getPlayMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 10: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.setRepeatMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case 11: {
			data.enforceInterface(descriptor);
			long _result = this.getPosition();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 12: {
			data.enforceInterface(descriptor);
			long _arg0;
			_arg0 = data.readLong();
			this.setSleepTimer(_arg0);
			reply.writeNoException();
			return true;
		}
		case 13: {
			data.enforceInterface(descriptor);
			String _result = this.getSongTitle();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 14: {
			data.enforceInterface(descriptor);
			String _result = this.getArtist();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 15: {
			data.enforceInterface(descriptor);
			String _result = this.getAlbum();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 16: {
			data.enforceInterface(descriptor);
			long _result = this.getSongId();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 17: {
			data.enforceInterface(descriptor);
			long _result = this.getBufferedPosition();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 18: {
			data.enforceInterface(descriptor);
			String _result = this.getPath();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 19: {
			data.enforceInterface(descriptor);
			this.clearQueue();
			reply.writeNoException();
			return true;
		}
		case 20: {
			data.enforceInterface(descriptor);
			long[] _arg0;
			// createLongArray reads a length and then that many longs; a stored length of -1 gives
			// a null array.
			_arg0 = data.createLongArray();
			this.enqueueIds(_arg0);
			reply.writeNoException();
			return true;
		}
		case 21: {
			data.enforceInterface(descriptor);
			long[] _arg0;
			_arg0 = data.createLongArray();
			int _arg1;
			// The index is read after the array, so the client must write the ids first and the
			// position second.
			_arg1 = data.readInt();
			this.enqueueIdsAt(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 22: {
			data.enforceInterface(descriptor);
			boolean _result = this.isPlaying();
			reply.writeNoException();
			// Booleans travel as ints, true as 1 and false as 0.
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 23: {
			data.enforceInterface(descriptor);
			// The string read here is the argument passed to checkPlaylist, and its boolean answer
			// is encoded as 1 or 0.
			String _result = data.readString();
			boolean res = this.checkPlaylist(_result);
			reply.writeNoException();
			reply.writeInt(res ? 1 : 0);
			return true;
		}
		case 24: {
			data.enforceInterface(descriptor);
			// Any nonzero int decodes as true, so a client sending 2 still enables shuffle; only 0
			// means false.
			boolean _result = (0 != (data.readInt()));
			this.setShuffle(_result);
			reply.writeNoException();
			return true;
		}
		case 25: {
			data.enforceInterface(descriptor);
			boolean _result = (0 != (data.readInt()));
			this.setRepeat(_result);
			reply.writeNoException();
			return true;
		}
		case 26: {
			data.enforceInterface(descriptor);
			boolean _result = (0 != (data.readInt()));
			this.setMute(_result);
			reply.writeNoException();
			return true;
		}
		case 27: {
			data.enforceInterface(descriptor);
			boolean _result = (0 != (data.readInt()));
			this.setCrossfade(_result);
			reply.writeNoException();
			return true;
		}
		case 28: {
			data.enforceInterface(descriptor);
			boolean _result = (0 != (data.readInt()));
			this.setAutoPlay(_result);
			reply.writeNoException();
			return true;
		}
		case 29: {
			data.enforceInterface(descriptor);
			boolean _result = this.isShuffle();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 30: {
			data.enforceInterface(descriptor);
			boolean _result = this.isRepeat();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 31: {
			data.enforceInterface(descriptor);
			boolean _result = this.isMuted();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 32: {
			data.enforceInterface(descriptor);
			boolean _result = this.isPrepared();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 33: {
			data.enforceInterface(descriptor);
			this.saveState();
			reply.writeNoException();
			return true;
		}
		case 34: {
			data.enforceInterface(descriptor);
			long[] _result = this.getQueueIds();
			reply.writeNoException();
			// writeLongArray writes a length of -1 for a null queue, which the reader turns back
			// into null.
			reply.writeLongArray(_result);
			return true;
		}
		case 35: {
			data.enforceInterface(descriptor);
			int _result = this.getQueueSize();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 36: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.removeAt(_arg0);
			reply.writeNoException();
			return true;
		}
		case 37: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.setVolume(_arg0);
			reply.writeNoException();
			return true;
		}
		case 38: {
			data.enforceInterface(descriptor);
			int _result = this.getCurrentIndex();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 39: {
			data.enforceInterface(descriptor);
			int _result = this.getRepeatMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 40: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.setEqualizer(_arg0);
			reply.writeNoException();
			return true;
		}
		case 41: {
			data.enforceInterface(descriptor);
			int _result = this.getSessionId();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 42: {
			data.enforceInterface(descriptor);
			int _arg0;
			_arg0 = data.readInt();
			this.selectSong(_arg0);
			reply.writeNoException();
			return true;
		}
		case 43: {
			data.enforceInterface(descriptor);
			MusicSong _arg0;
			// A nullable parcelable starts with an int flag: 0 means no song follows and null is
			// passed on, any other value means the song's fields come next.
			if (0 != data.readInt()) {
				_arg0 = MusicSong.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.addSong(_arg0);
			reply.writeNoException();
			return true;
		}
		case 44: {
			data.enforceInterface(descriptor);
			MusicSong _arg0;
			if (0 != data.readInt()) {
				_arg0 = MusicSong.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			int _arg1;
			// The insert position comes after the song's fields, so it is only read once the song
			// has been fully consumed.
			_arg1 = data.readInt();
			this.addSongAt(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 45: {
			data.enforceInterface(descriptor);
			List<MusicSong> _result = this.getPlayList();
			reply.writeNoException();
			// writeTypedList writes -1 for a null list, otherwise the size and then each song with
			// its own null flag.
			reply.writeTypedList(_result);
			return true;
		}
		}
		// Codes not listed above, including any number past 45, go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}

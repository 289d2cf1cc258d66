/*
 * Runs a daemon thread that pulls packets from a Jump built on the given stream and passes each
 * one out to listeners. Event listeners get every packet, the typed error and stream-end
 * callbacks, every exception and the final shutdown notice. Packet listeners get only the packets
 * their accept method admits. startup needs at least one event listener, and the constructor adds
 * the one it is given. The loop stops on an I/O error or once shutdown has been called, and
 * readerShutdown is then broadcast.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.error.StreamErrorPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;
import com.galnovex.uap.sns.protocol.util.exception.InvalidJumpPacketException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jump Packet Reader
 * 
 */
public class JumpReader {
	
	/**
	 * Counts constructed readers; the value after incrementing goes into the new reader's thread
	 * name.
	 */
	private static volatile int counter = 0;
	
	/**
	 * Checked only between packets, so shutdown takes effect after the current blocking read
	 * returns.
	 */
	private volatile boolean done = false; // indicate current reader thread is ready to shut down
	
	private Jump jump;
	
	/**
	 * Both listener lists are created lazily inside synchronized methods; copy-on-write lists let
	 * the reader thread iterate over them while other threads add listeners.
	 */
	private volatile List<JumpPacketListener> listeners; 
	
	private volatile List<JumpEventListener> eventListeners; 
	
	private Thread readerThread;
	
	
	public JumpReader(InputStream  inputSteam, JumpEventListener listener){
		this(inputSteam, listener, CompressStrategy.none);
	}
	
	public JumpReader(InputStream inputStream, JumpEventListener listener, CompressStrategy strategy) {
		super();
		
		counter ++;
		
		addEventListener(listener);
		
		//create jump codec from input stream
		this.jump = new Jump(inputStream, strategy);
		
		// The loop gets its own Thread as an argument so it can stop if readerThread refers to a
		// different thread.
		this.readerThread = new Thread(){
			@Override
			public void run() {
				JumpReader.this.readPacket(this);
			}
		};
		
		this.readerThread.setName("Jump Packet Reader (" + counter +  ")");
		this.readerThread.setDaemon(true);
	}
	
	/**
	 * Fails unless an event listener is registered; starting the same thread a second time throws
	 * IllegalThreadStateException.
	 */
	public synchronized void startup() throws IOException{
		if (eventListeners == null || eventListeners.size() == 0) {
			throw new IllegalArgumentException("Jump packet Reader thread can not start when there is no valid event listener exists. ");
		}
		this.readerThread.start();
	}
	
	public void shutdown(){
		this.done = true;
	}
	
	public synchronized void registerPacketListener(JumpPacketListener listener){
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<JumpPacketListener>();
		}
		listeners.add(listener);
	}
	
	private void readPacket(Thread thread){
		do{
			try {
				Jump.JumpPacketInfo packetInfo = this.jump.readPacketWithSize();
				JumpPacket packet = packetInfo.getPacket();
				if (packet != null) {
					onPacketIn(packet, packetInfo.getSize());
				}
			} catch (InvalidJumpPacketException e){
				broadcastExceptionEvent(e);
			} catch (IOException e){
				broadcastExceptionEvent(e);
				break;
			} catch (Exception e){
				broadcastExceptionEvent(e);
			}
		}while(!done &&  thread == this.readerThread);
		// If the loop ended without shutdown, threads waiting on this reader's monitor are woken.
		if(!done){
			synchronized (this) {
				notify();
			}
		}
		broadcastReaderShutdownEvent();
	}
	
	
	private void broadcastReaderShutdownEvent(){
		if (eventListeners != null && eventListeners.size() > 0 ) {
			for(JumpEventListener eventListener : eventListeners){
				eventListener.readerShutdown();
			}
		}
	}
	
	private void broadcastExceptionEvent(Throwable e){
		if (eventListeners != null && eventListeners.size() > 0 ) {
			for(JumpEventListener eventListener : eventListeners){
				eventListener.exceptionCaught(e);
			}
		}
	}
	
	private void onPacketIn(JumpPacket packet, int size){
		if (eventListeners != null && eventListeners.size() > 0 ) {
			for(JumpEventListener eventListener : eventListeners){
				eventListener.packetReceived(packet,size);
				// Each listener gets packetReceived first; StreamErrorPacket is tested before
				// ErrorPacket, so such a packet gets onStreamError and not errorPacketReceived.
				if (packet instanceof StreamErrorPacket) {
					eventListener.onStreamError((StreamErrorPacket)packet);
				}else if(packet instanceof ErrorPacket){
					eventListener.errorPacketReceived((ErrorPacket)packet);
				}else if(packet instanceof StreamEndPacket){
					eventListener.streamEndPacketReveived();
				}
			}
		}
		
		// Packet listeners run after all event listeners, and only those whose accept returns true
		// get the packet.
		if (listeners != null && listeners.size() > 0) {
			for (JumpPacketListener listener : listeners) {
				if (listener.accept(packet)) {
					listener.packetReceived(packet);
				}
			}
		}
	}

	
	public boolean isDone() {
		return done;
	}


	public synchronized void addEventListener(JumpEventListener eventListener) {
		if (eventListeners == null) {
			eventListeners = new CopyOnWriteArrayList<JumpEventListener>();
		}
		eventListeners.add(eventListener);
	}
	
}

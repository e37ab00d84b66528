package com.jaldelin.isleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.jaldelin.isleep.function.DownloadFileFunction;
import com.fennoza.android.framework.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageHandler extends Handler {

	private Map<String, Bitmap> photoMap = new ConcurrentHashMap<String, Bitmap>();
	private List<String> fileList = new ArrayList<String>();
	private int width, height;
	private Context context;
	private Object lock = new Object();

	private int roundRadius = 15;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getRoundRadius() {
		return roundRadius;
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
	}

	public ImageHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ImageView photo = (ImageView) msg.obj;
		String fileName = msg.getData().getString("FILENAME");
		String tag = (String) photo.getTag(R.id.id_first);
		if (tag.equals(fileName)) {
			Bitmap bitmap = photoMap.get(fileName);
			if (null != bitmap) {
				photo.setImageBitmap(bitmap);
			} else {
				Object resId = photo.getTag(R.id.id_second);
				if (resId != null) {
					photo.setImageResource((Integer) resId);
				}
			}
		}
	}

	private Map<String, List<ImageView>> urlViewMap = new ConcurrentHashMap<String, List<ImageView>>();

	public void setRoundImageNoPlaceholder(final ImageView iv, String url) {
		Bitmap bitmap = photoMap.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		new Thread() {
			private String fileName;
			private ImageView iv;

			public void startThread(ImageView iv, String fileName) {
				this.iv = iv;
				this.fileName = fileName;
				android.util.Log.i("isleep", "11111>>>>>" + this.fileName);
				setDaemon(true);
				start();
			}

			public void run() {
				File file = new File(fileName);
				if (!file.exists()) {
					if (fileName.lastIndexOf("/") >= 0) {
						String tmp = fileName.substring(fileName
								.lastIndexOf("/") + 1);
						tmp = Constants.Path.imgPath + tmp;
						File cachedFile = new File(tmp);
						if (!cachedFile.exists()) {
							Log.i("isleep", "22222>>>>>" + fileName);
							// 文件不存在
							DownloadFileFunction fun = null;
							if (!urlViewMap.containsKey(fileName)) {
								fun = new DownloadFileFunction(
										new DownloadFileFunction.OnDownloadFileListener() {

											@Override
											public void onTimeOut() {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
												Log.i("isleep",
														" onTimeOut ---> "
																+ fileName);
											}

											@Override
											public void onException(
													Exception exception) {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
												Log.i("isleep",
														"fuck onException --->"
																+ " "
																+ fileName);
											}

											@Override
											public void onFinish(File file) {
												fileList.remove(fileName);
												Log.i("isleep",
														" onFinish --->" + " "
																+ fileName);
												// 文件下载成功后，回调更新UI
												if (file.exists()) {
													Log.i("isleep",
															file.toString()
																	+ " ---> "
																	+ file.length());
													for (String key : urlViewMap
															.keySet()) {
														List<ImageView> viewList = urlViewMap
																.get(key);
														Log.i("isleep",
																key
																		+ " --> size is "
																		+ viewList
																				.size());
													}
													List<ImageView> viewList;
													synchronized (urlViewMap) {
														viewList = urlViewMap.remove(fileName);
													}
													if (viewList != null) {
														for (ImageView view : viewList) {
															Log.i("isleep",
																	fileName
																			+ " has view -> "
																			+ view);
															Bitmap bitmap = null;
															synchronized (lock) {
																bitmap = buildBitmap(file.toString());
																if (bitmap != null) {
																	try {
																		bitmap = BitmapUtils
																				.toRoundCorner(
																						bitmap,
																						roundRadius);
																		// 放入缓存中
																		photoMap.put(
																				fileName,
																				bitmap);
																	} catch (Exception e) {
																		e.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	} catch (Error error) {
																		error.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	}
																}
															}
															Message msg = obtainMessage();
															msg.obj = view;
															Bundle b = new Bundle();
															b.putString(
																	"FILENAME",
																	fileName);
															msg.setData(b);
															msg.sendToTarget();
														}
													} else {
														Log.i("isleep",
																fileName
																		+ " not has views");
													}
												} else {
													// 文件不存在
													urlViewMap
															.remove(fileName);
													Log.i("isleep",
															"remove urlViewMap "
																	+ fileName);
												}
											}

											@Override
											public void onError(int errorCode,
													String message) {
											}

											@Override
											public void onError(String message) {
											}

											@Override
											public void onDownload(long max,
													long progress) {
											}
										});

								android.util.Log
										.i("isleep", "-----------------> "
												+ fileName);
							} else {
								android.util.Log.i("isleep", "urlViewMap has "
										+ fileName);
							}
							// 添加对象到集合里，已有集合的由其线程下载
							synchronized (urlViewMap) {
								List<ImageView> viewList = urlViewMap.get(fileName);
								if (viewList == null) {
									viewList = new ArrayList<ImageView>();
									urlViewMap.put(fileName, viewList);
									android.util.Log.i("isleep", "put urlViewMap "
											+ fileName);
								} else {
									fun = null;
								}
								viewList.add(iv);
							}

							if (fun != null) {
								fun.doDownload(1, fileName);
							}
						} else {
							setImage(fileName, tmp);
						}
					}
				} else {
					setImage(fileName);
				}
			}

			private void setImage(String url, String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(url, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", url);
				msg.setData(b);
				msg.sendToTarget();
			}

			private void setImage(String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(fileName, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", fileName);
				msg.setData(b);
				msg.sendToTarget();
			}
		}.startThread(iv, url);
	}

	public void setRoundImage(final ImageView iv, String url) {
		Bitmap bitmap = photoMap.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		Object obj = iv.getTag(R.id.id_second);
		if (obj != null) {
			iv.setImageResource((Integer) obj);
		} else {
			iv.setImageResource(android.R.color.transparent);
		}
		
		new Thread() {
			private String fileName;
			private ImageView iv;

			public void startThread(ImageView iv, String fileName) {
				this.iv = iv;
				this.fileName = fileName;
				android.util.Log.i("isleep", "11111>>>>>" + this.fileName);
				setDaemon(true);
				start();
			}

			public void run() {
				File file = new File(fileName);
				if (!file.exists()) {
					if (fileName.lastIndexOf("/") >= 0) {
						String tmp = fileName.substring(fileName
								.lastIndexOf("/") + 1);
						tmp = Constants.Path.imgPath + tmp;
						File cachedFile = new File(tmp);
						if (!cachedFile.exists()) {
							Log.i("isleep", "22222>>>>>" + fileName);
							// 文件不存在
							DownloadFileFunction fun = null;
							if (!urlViewMap.containsKey(fileName)) {
								fun = new DownloadFileFunction(
										new DownloadFileFunction.OnDownloadFileListener() {

											@Override
											public void onTimeOut() {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
												Log.i("isleep",
														" onTimeOut ---> "
																+ fileName);
											}

											@Override
											public void onException(
													Exception exception) {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
												Log.i("isleep",
														"fuck onException --->"
																+ " "
																+ fileName);
											}

											@Override
											public void onFinish(File file) {
												fileList.remove(fileName);
												Log.i("isleep",
														" onFinish --->" + " "
																+ fileName);
												// 文件下载成功后，回调更新UI
												if (file.exists()) {
													Log.i("isleep",
															file.toString()
																	+ " ---> "
																	+ file.length());
													for (String key : urlViewMap
															.keySet()) {
														List<ImageView> viewList = urlViewMap
																.get(key);
														Log.i("isleep",
																key
																		+ " --> size is "
																		+ viewList
																				.size());
													}
													List<ImageView> viewList;
													synchronized (urlViewMap) {
														viewList = urlViewMap.remove(fileName);
													}
													if (viewList != null) {
														for (ImageView view : viewList) {
															Log.i("isleep",
																	fileName
																			+ " has view -> "
																			+ view);
															Bitmap bitmap = null;
															synchronized (lock) {
																bitmap = buildBitmap(
																		file.toString());
																if (bitmap != null) {
																	try {
																		bitmap = BitmapUtils
																				.toRoundCorner(
																						bitmap,
																						roundRadius);
																		// 放入缓存中
																		photoMap.put(
																				fileName,
																				bitmap);
																	} catch (Exception e) {
																		e.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	} catch (Error error) {
																		error.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	}
																}
															}
															Message msg = obtainMessage();
															msg.obj = view;
															Bundle b = new Bundle();
															b.putString(
																	"FILENAME",
																	fileName);
															msg.setData(b);
															msg.sendToTarget();
														}
													} else {
														Log.i("isleep",
																fileName
																		+ " not has views");
													}
												} else {
													// 文件不存在
													urlViewMap
															.remove(fileName);
													Log.i("isleep",
															"remove urlViewMap "
																	+ fileName);
												}
											}

											@Override
											public void onError(int errorCode,
													String message) {
											}

											@Override
											public void onError(String message) {
											}

											@Override
											public void onDownload(long max,
													long progress) {
											}
										});

								android.util.Log
										.i("isleep", "-----------------> "
												+ fileName);
							} else {
								android.util.Log.i("isleep", "urlViewMap has "
										+ fileName);
							}
							// 添加对象到集合里，已有集合的由其线程下载
							synchronized (urlViewMap) {
								List<ImageView> viewList = urlViewMap.get(fileName);
								if (viewList == null) {
									viewList = new ArrayList<ImageView>();
									urlViewMap.put(fileName, viewList);
									android.util.Log.i("isleep", "put urlViewMap "
											+ fileName);
								} else {
									fun = null;
								}
								viewList.add(iv);
							}

							if (fun != null) {
								fun.doDownload(1, fileName);
							}
						} else {
							setImage(fileName, tmp);
						}
					}
				} else {
					setImage(fileName);
				}
			}

			private void setImage(String url, String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(url, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", url);
				msg.setData(b);
				msg.sendToTarget();
			}

			private void setImage(String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(fileName, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", fileName);
				msg.setData(b);
				msg.sendToTarget();
			}
		}.startThread(iv, url);
	}

	public void setHeaderRoundImage(final ImageView iv, String url) {
		Bitmap bitmap = photoMap.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		Object obj = iv.getTag(R.id.id_second);
		if (obj != null) {
			iv.setImageResource((Integer) obj);
		} else {
			iv.setImageResource(android.R.color.transparent);
		}
		new Thread() {
			private String fileName;
			private ImageView iv;

			public void startThread(ImageView iv, String fileName) {
				this.iv = iv;
				this.fileName = fileName;
				android.util.Log.i("isleep", "11111>>>>>" + this.fileName);
				setDaemon(true);
				start();
			}

			public void run() {
				File file = new File(fileName);
				if (!file.exists()) {
					if (fileName.lastIndexOf("/") >= 0) {
						String tmp = fileName.substring(fileName
								.lastIndexOf("/") + 1);
						tmp = Constants.Path.imgPath + tmp;
						File cachedFile = new File(tmp);
						if (!cachedFile.exists()) {
							Log.i("isleep", "22222>>>>>" + fileName);
							// 文件不存在
							DownloadFileFunction fun = null;
							if (!urlViewMap.containsKey(fileName)) {
								fun = new DownloadFileFunction(
										new DownloadFileFunction.OnDownloadFileListener() {

											@Override
											public void onTimeOut() {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
											}

											@Override
											public void onException(
													Exception exception) {
												fileList.remove(fileName);
												urlViewMap.remove(fileName);
											}

											@Override
											public void onFinish(File file) {
												fileList.remove(fileName);

												// 文件下载成功后，回调更新UI
												if (file.exists()) {
													Log.i("isleep",
															file.toString()
																	+ " ---> "
																	+ file.length());
													for (String key : urlViewMap
															.keySet()) {
														List<ImageView> viewList = urlViewMap
																.get(key);
														Log.i("isleep",
																key
																		+ " --> size is "
																		+ viewList
																				.size());
													}
													List<ImageView> viewList;
													synchronized (urlViewMap) {
														viewList = urlViewMap.remove(fileName);
													}
													if (viewList != null) {
														for (ImageView view : viewList) {
															Log.i("isleep",
																	fileName
																			+ " has view -> "
																			+ view);
															Bitmap bitmap = null;
															synchronized (lock) {
																bitmap = buildBitmap(
																		file.toString());
																if (bitmap != null) {
																	try {
																		bitmap = BitmapUtils
																				.toRoundCorner(
																						bitmap,
																						roundRadius);
																		// 放入缓存中
																		photoMap.put(
																				fileName,
																				bitmap);
																	} catch (Exception e) {
																		e.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	} catch (Error error) {
																		error.printStackTrace();
																		System.gc();
																		sendBroadcast();
																	}
																}
															}
															Message msg = obtainMessage();
															msg.obj = view;
															Bundle b = new Bundle();
															b.putString(
																	"FILENAME",
																	fileName);
															msg.setData(b);
															msg.sendToTarget();
														}
													} else {
														Log.i("isleep",
																fileName
																		+ " not has views");
													}
												} else {
													// 文件不存在
													urlViewMap
															.remove(fileName);
												}
											}

											@Override
											public void onError(int errorCode,
													String message) {
											}

											@Override
											public void onError(String message) {
											}

											@Override
											public void onDownload(long max,
													long progress) {
											}
										});

								android.util.Log
										.i("isleep", "-----------------> "
												+ fileName);
							}
							// 添加对象到集合里，已有集合的由其线程下载
							synchronized (urlViewMap) {
								List<ImageView> viewList = urlViewMap.get(fileName);
								if (viewList == null) {
									viewList = new ArrayList<ImageView>();
									urlViewMap.put(fileName, viewList);
								} else {
									fun = null;
								}
								viewList.add(iv);
							}

							if (fun != null) {
								fun.doDownload(1, fileName);
							}
						} else {
							android.util.Log.i("isleep", "文件 -> " + tmp + " ["
									+ fileName + "] 存在");
							setImage(fileName, tmp);
						}
					}
				} else {
					setImage(fileName);
				}
			}

			private void setImage(String url, String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildHeaderBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(url, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", url);
				msg.setData(b);
				msg.sendToTarget();
			}

			private void setImage(String fileName) {
				Bitmap bitmap = null;
				synchronized (lock) {
					bitmap = buildHeaderBitmap(fileName);
					if (bitmap != null) {
						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
							bitmap = BitmapUtils.toRoundCorner(bitmap,
									roundRadius);
							// 放入缓存中
							photoMap.put(fileName, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
							sendBroadcast();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
							sendBroadcast();
						}
					}
				}
				Message msg = obtainMessage();
				msg.obj = iv;
				Bundle b = new Bundle();
				b.putString("FILENAME", fileName);
				msg.setData(b);
				msg.sendToTarget();
			}
		}.startThread(iv, url);
	}

	public void setImage(final ImageView photo, final String fileName) {
		if (fileList.contains(fileName)) {
			return;
		}
		Bitmap bitmap = photoMap.get(fileName);
		if (bitmap != null) {
			photo.setImageBitmap(bitmap);
		} else {
			Object obj = photo.getTag(R.id.id_second);
			if (obj != null) {
				photo.setImageResource((Integer) obj);
			} else {
				photo.setImageResource(android.R.color.transparent);
			}
			new Thread() {
				private String fileName;
				private ImageView photo;

				public void startThread(ImageView photo, String fileName) {
					this.photo = photo;
					this.fileName = fileName;
					setDaemon(true);
					start();
				}

				public void run() {
					fileList.remove(fileName);
					synchronized (lock) {
						Bitmap bitmap = buildBitmap(fileName);
						if (bitmap != null) {
							// 放入缓存中
							photoMap.put(fileName, bitmap);
						}
					}
					Message msg = obtainMessage();
					msg.obj = photo;
					Bundle b = new Bundle();
					b.putString("FILENAME", fileName);
					msg.setData(b);
					msg.sendToTarget();
				}
			}.startThread(photo, fileName);
		}
	}

	private Bitmap buildBitmap(String fileName) {
		String smallFile = fileName + "_small.jpg";
		Bitmap bitmap = null;
		File f = new File(smallFile);
		if (f.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(smallFile);
			} catch (Exception e) {
				bitmap = null;
				e.printStackTrace();
				System.gc();
				sendBroadcast();
			} catch (Error error) {
				bitmap = null;
				error.printStackTrace();
				System.gc();
				sendBroadcast();
			}
		} else {
			File sourceFile = new File(fileName);
			if (sourceFile.exists()) {
				byte[] data = null;
				try {
					data = BitmapUtils.decodeBitmap(fileName);
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (Error error) {
					error.printStackTrace();
					System.gc();
					// 内存不足，图片文件完好，不删除
					sendBroadcast();
					return null;
				}
				if (data == null) {
					Log.i("isleep", fileName + " is error build data is null");
					if (sourceFile.isFile()) {
						sourceFile.delete();
					}
					sendBroadcast();
				} else {
					try {
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
					} catch (Exception e) {
						bitmap = null;
						e.printStackTrace();
						System.gc();
					} catch (Error error) {
						bitmap = null;
						error.printStackTrace();
						System.gc();
						// 内存不足，图片文件完好，不删除
						sendBroadcast();
						return null;
					}
					if (bitmap == null) {
						Log.i("isleep", fileName
								+ " is error build bitmap is null");
						if (sourceFile.isFile()) {
							sourceFile.delete();
						}
						sendBroadcast();
					} else {
						try {
							bitmap = ThumbnailUtils.extractThumbnail(bitmap, width,
									height);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
						}
						if (bitmap == null) {
							Log.i("isleep", fileName
									+ " is error build bitmap is null");
							if (sourceFile.isFile()) {
								sourceFile.delete();
							}
							sendBroadcast();
						} else {
							// 放入缓存中
							try {
								FileOutputStream fos = new FileOutputStream(
										new File(smallFile));
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								System.gc();
								sendBroadcast();
							} catch (IOException e) {
								e.printStackTrace();
								System.gc();
								sendBroadcast();
							}
						}
					}
				}
			}
		}
		return bitmap;
	}

	private Bitmap buildHeaderBitmap(String fileName) {
		String smallFile = fileName + "_small.jpg";
		Bitmap bitmap = null;
		File f = new File(smallFile);
		if (f.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(smallFile);
			} catch (Exception e) {
				bitmap = null;
				e.printStackTrace();
				System.gc();
				sendBroadcast();
			} catch (Error error) {
				bitmap = null;
				error.printStackTrace();
				System.gc();
				sendBroadcast();
			}
		} else {
			File sourceFile = new File(fileName);
			if (sourceFile.exists()) {
				byte[] data = null;
				try {
					data = BitmapUtils.decodeBitmap(fileName);
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				} catch (Error error) {
					error.printStackTrace();
					System.gc();
					// 内存不足，图片文件完好，不删除
					sendBroadcast();
					return null;
				}
				if (data == null) {
					Log.i("isleep", fileName + " is error build data is null");
					if (sourceFile.isFile()) {
						sourceFile.delete();
					}
					sendBroadcast();
				} else {

					try {
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
					} catch (Exception e) {
						bitmap = null;
						e.printStackTrace();
						System.gc();
					} catch (Error error) {
						bitmap = null;
						error.printStackTrace();
						System.gc();
						// 内存不足，图片文件完好，不删除
						sendBroadcast();
						return null;
					}

					if (bitmap == null) {
						Log.i("isleep", fileName
								+ " is error build bitmap is null");
						if (sourceFile.isFile()) {
							sourceFile.delete();
						}
						sendBroadcast();
					} else {

						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width,
									height, true);
						} catch (Exception e) {
							e.printStackTrace();
							System.gc();
						} catch (Error error) {
							error.printStackTrace();
							System.gc();
						}

						if (bitmap == null) {
							Log.i("isleep", fileName
									+ " is error build bitmap is null");
							if (sourceFile.isFile()) {
								sourceFile.delete();
							}
							sendBroadcast();
						} else {

							// 放入缓存中
							try {
								FileOutputStream fos = new FileOutputStream(
										new File(smallFile));
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								System.gc();
								sendBroadcast();
							} catch (IOException e) {
								e.printStackTrace();
								System.gc();
								sendBroadcast();
							}
						}
					}
				}
			}
		}
		return bitmap;
	}

	private void sendBroadcast() {
		Intent intent = new Intent(Constants.Action.photoInitError);
		context.sendBroadcast(intent);
	}
}

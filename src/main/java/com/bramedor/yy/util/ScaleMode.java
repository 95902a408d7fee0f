package com.bramedor.yy.util;

public enum ScaleMode
{
	//裁剪原始图像以符合容器的长宽比例
	CROP,
	//保留长宽比例适应在容器中
	FIT
}

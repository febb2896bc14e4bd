package com.sysatro.centralkitchen.utils.pic;

import java.io.Serializable;

/**
 * 
 * 类描述：ImageItem <br/>
 * 功能描述：本地相册中的一张图片 <br/>
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;//媒体库中的图片id
	public String imagePath;//图片路径
	public String thumbnailPath;//缩略图路径，没有缩略图时为null

}

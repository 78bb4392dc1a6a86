/*
 * Builds a tile that shows an image, a one-line title and, for some layouts, a subtitle, plus an
 * optional corner mark image loaded from a URL. Both constructor paths set viewType, template and
 * mark position first. initViews then picks a child arrangement from viewType, after initImageSize
 * fills in any image dimensions that were not given. Callers fill content through setTitle,
 * setSubTitle, setImage and loadCornerMark, and each of these does nothing when its child view was
 * never created. Images go through the shared ImageLoader singleton, and corner marks are rescaled
 * against a 720 screen-width baseline.
 */
package com.wellebex.bridge.view.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.MeasureUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FunctionView extends RelativeLayout {
	/**
	 * Chooses the child layout; when it is null, initViews builds no children and every setter
	 * becomes a no-op.
	 */
	private ViewType viewType;
	/**
	 * Affects only the default image size and the vertical paddings, and may be null when the XML
	 * code matches no template.
	 */
	private Template template;

	private ImageView imageView;
	private TextView titleTV;
	private TextView subTitleTV;

	/**
	 * Image size in pixels, where zero means not set; in that case initImageSize supplies a
	 * default.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Created lazily by loadCornerMark on the first non-empty URL and kept afterwards; later calls
	 * only show or hide it.
	 */
	private ImageView cornerMark;
	/**
	 * Display options for the main image (imageOptions) and the corner mark (options), each built
	 * on first use and then reused.
	 */
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions options;
	private MarkPosition markPosition;
	/**
	 * Ratio of screen width to 720, computed once; 0 means not computed yet.
	 */
	private float cornerMarkScale;

	/**
	 * Defaults the corner mark position to the top-right corner.
	 */
	public FunctionView(Context context, ViewType type, Template template) {
		this(context, type, template, MarkPosition.RightCorner);
	}

	public FunctionView(Context context, ViewType type, Template template, MarkPosition position) {
		super(context);
		this.viewType = type;
		this.template = template;
		this.markPosition = position;
		// Must follow the field assignments, since initViews and initImageSize read viewType and
		// template.
		initViews(context);
	}

	public FunctionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 通过style获取自定义属性
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FunctionView);
		// A missing viewType attribute yields -1, which maps to null, so a view declared in XML
		// without it stays empty.
		viewType = ViewType.getViewType(typedArray.getInt(R.styleable.FunctionView_viewType, -1));
		// 默认classic风格
		template = Template.getTemplate(typedArray.getInt(R.styleable.FunctionView_template, Template.classic.code));
		// 默认右上角
		markPosition = MarkPosition.getMarkPosition(typedArray.getInt(R.styleable.FunctionView_markPosition, MarkPosition.RightCorner.code));

		// Zero means the attribute was absent; initImageSize then replaces both values.
		imageHeight = typedArray.getDimensionPixelSize(R.styleable.FunctionView_imageHeight, 0);
		imageWidth = typedArray.getDimensionPixelSize(R.styleable.FunctionView_imageWidth, 0);
		// The TypedArray must be recycled once all attributes are read.
		typedArray.recycle();

		initViews(context);
	}

	private void initViews(Context context) {
		if (viewType == null) {
			return;
		}

		// Runs before any LayoutParams are built, because every branch sizes the image from
		// imageWidth and imageHeight.
		initImageSize();

		imageView = new ImageView(context);
		// The id lets the RelativeLayout rules below place the text relative to the image with
		// LEFT_OF or RIGHT_OF.
		imageView.setId(R.id.FunctionViewImageId);
		titleTV = new TextView(context);
		titleTV.setLines(1);
		titleTV.setPadding(toDipFloatValue(5), 0, toDipFloatValue(5), 0);
		titleTV.setEllipsize(TruncateAt.END);
		titleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));

		// 文字大小
		float txtSize;
		// Horizontal builds a centered inner RelativeLayout with the image pinned right and a
		// title/subtitle column filling the space to its left.
		if (viewType == ViewType.Horizontal) {
			RelativeLayout contentView = new RelativeLayout(context);
			LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(contentView, contentParams);
			// 头像图标
			LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
			imageParams.rightMargin = toDipFloatValue(20);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			contentView.addView(imageView, imageParams);
			contentView.setGravity(Gravity.CENTER_VERTICAL);

			// Horizontal uses the middle title size, while HorizontalLeft and the two smaller
			// vertical types use the small size.
			txtSize = getResources().getDimension(R.dimen.wellebex_dimen_middle_text);

			// 文字
			LayoutParams txtParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
			txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Together with ALIGN_PARENT_LEFT, this stretches the text column from the left edge
			// up to the image.
			txtParams.addRule(RelativeLayout.LEFT_OF, R.id.FunctionViewImageId);

			LinearLayout txtContent = new LinearLayout(context);
			txtContent.setPadding(toDipFloatValue(5), 0, 0, 0);
			txtContent.setOrientation(LinearLayout.VERTICAL);
			contentView.addView(txtContent, txtParams);

			// 标题
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleTV.setGravity(Gravity.LEFT);
			titleTV.setEllipsize(TruncateAt.END);
			titleTV.setSingleLine(true);
			txtContent.addView(titleTV, titleParams);

			// 子标题
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			subTitleTV = new TextView(context);
			subTitleTV.setGravity(Gravity.LEFT);
			subTitleTV.setSingleLine(true);
			subTitleTV.setEllipsize(TruncateAt.END);
			subTitleTV.setPadding(toDipFloatValue(5), toDipFloatValue(4), 0, 0);
			subTitleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
			subTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
			txtContent.addView(subTitleTV, layoutParams);

		} else if (viewType == ViewType.HorizontalLeft) {

			// In HorizontalLeft the inner layout is vertically centered but stays at the left,
			// with the image after a 10dp left margin and the text column to its right.
			RelativeLayout contentView = new RelativeLayout(context);
			LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(contentView, contentParams);

			// 头像图标
			LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
			int padding = toDipFloatValue(10);
			imageParams.leftMargin = padding;
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(imageView, imageParams);
			contentView.setGravity(Gravity.CENTER_VERTICAL);

			txtSize = getResources().getDimension(R.dimen.wellebex_dimen_small_text);

			// 文字
			LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
			txtParams.addRule(RelativeLayout.RIGHT_OF, R.id.FunctionViewImageId);

			LinearLayout txtContent = new LinearLayout(context);
			// The right padding reuses the image's left margin, so the text keeps the same gap
			// from the right edge.
			txtContent.setPadding(toDipFloatValue(7), 0, padding, 0);
			txtContent.setOrientation(LinearLayout.VERTICAL);
			contentView.addView(txtContent, txtParams);

			// 标题
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleTV.setGravity(Gravity.LEFT);
			titleTV.setEllipsize(TruncateAt.END);
			titleTV.setSingleLine(true);
			titleTV.setPadding(0, 0, 0, 0);
			txtContent.addView(titleTV, titleParams);

			// 子标题
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			subTitleTV = new TextView(context);
			subTitleTV.setGravity(Gravity.LEFT);
			subTitleTV.setSingleLine(true);
			subTitleTV.setEllipsize(TruncateAt.END);
			subTitleTV.setPadding(0, toDipFloatValue(4), 0, 0);
			subTitleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
			subTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
			txtContent.addView(subTitleTV, layoutParams);

		} else {
			// The remaining vertical types stack the image, the title and, for VerticalBig only, a
			// subtitle inside a centered LinearLayout.
			LinearLayout contentView = new LinearLayout(context);
			// Horizontal is handled by the first branch, so in this branch the expression
			// evaluates to VERTICAL.
			contentView.setOrientation(viewType == ViewType.Horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(contentView, contentParams);
			contentView.setGravity(Gravity.CENTER_HORIZONTAL);
			// 头像图标
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			contentView.addView(imageView, imageParams);
			if (viewType == ViewType.VerticalBig) {
				int padding = 0;
				// The title's gap below the image depends on the template: 10dp for classic, 17dp
				// otherwise, including a null template.
				if (template == Template.classic) {
					padding = toDipFloatValue(10);
				} else {
					padding = toDipFloatValue(17);
				}
				titleTV.setPadding(0, padding, 0, 0);
				txtSize = getResources().getDimension(R.dimen.wellebex_dimen_middle_text);

				// Only VerticalBig creates a subtitle here; for VerticalSmall and VerticalWee
				// subTitleTV stays null and setSubTitle does nothing.
				subTitleTV = new TextView(context);
				int paddingTop = 0;
				if (template == Template.classic) {
					paddingTop = toDipFloatValue(7);
				} else {
					paddingTop = toDipFloatValue(10);
				}
				subTitleTV.setPadding(0, paddingTop, 0, 0);
				subTitleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
				subTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));

			} else {
				titleTV.setPadding(0, toDipFloatValue(10), 0, 0);
				txtSize = getResources().getDimension(R.dimen.wellebex_dimen_small_text);
			}

			// 文字
			LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentView.addView(titleTV, titleParams);
			// This null check separates VerticalBig from the two smaller vertical types.
			if (subTitleTV != null) {
				contentView.addView(subTitleTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}

		// Every branch assigns txtSize from a dimension resource, which is already in pixels, so
		// the unit must be PX.
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
	}

	private void initImageSize() {
		// If either dimension is missing, both are overwritten; for example, an XML imageWidth of
		// 80px with no imageHeight on a classic VerticalBig becomes toDipFloatValue(60) by
		// toDipFloatValue(50).
		if (imageWidth == 0 || imageHeight == 0) {

			switch (viewType) {
				case VerticalBig:
					// Without a template, the sizes stay as they came in, which may be zero.
					if (template == null) {
						break;
					}
					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(60);
							imageHeight = toDipFloatValue(50);
							break;

						case modern:
							imageWidth = toDipFloatValue(90);
							imageHeight = toDipFloatValue(90);
							break;

						default:
							break;
					}

					break;
				case VerticalSmall:
					if (template == null) {
						break;
					}

					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(30);
							imageHeight = toDipFloatValue(36);
							break;

						case modern:
							imageWidth = toDipFloatValue(50);
							imageHeight = toDipFloatValue(50);
							break;

						default:
							break;

					}

					break;
				case VerticalWee:
					if (template == null) {
						break;
					}

					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(30);
							imageHeight = toDipFloatValue(30);
							break;

						case modern:
							imageWidth = toDipFloatValue(50);
							imageHeight = toDipFloatValue(50);
							break;

						default:
							break;
					}

					break;

				// Both horizontal types ignore the template.
				case Horizontal:
					imageWidth = toDipFloatValue(60);
					imageHeight = toDipFloatValue(60);
					break;

				case HorizontalLeft:
					imageWidth = toDipFloatValue(50);
					imageHeight = toDipFloatValue(50);
					break;

				default:
					break;
			}

		}
	}

	/**
	 * The cast truncates the float from MeasureUtils toward zero, dropping any fractional pixels.
	 */
	public int toDipFloatValue(float value) {
		return (int) MeasureUtils.toDipFloatValue(value);
	}

	public void setTitle(CharSequence charSequence) {
		// When viewType was null, titleTV was never created and the call is ignored.
		if (titleTV != null) {
			titleTV.setText(charSequence);
		}
	}

	/**
	 * 设置子标题，为空时隐藏
	 */
	public void setSubTitle(CharSequence charSequence) {
		// Null or empty text hides the subtitle with GONE, so it takes no space; non-empty text
		// shows it again.
		if (subTitleTV != null) {
			if (TextUtils.isEmpty(charSequence)) {
				subTitleTV.setVisibility(View.GONE);
			} else {
				subTitleTV.setVisibility(View.VISIBLE);
				subTitleTV.setText(charSequence);
			}
		}
	}

	/**
	 * 加载图片，先显示本地资源图片，再加载远程图片；两者都没有时显示默认图片
	 */
	public void setImage(String url, int resourceID) {

		if (imageView != null) {

			// A local resource shows at once and stays as the placeholder while a URL loads.
			if (resourceID != 0) {
				imageView.setImageResource(resourceID);
			}

			if (!TextUtils.isEmpty(url)) {
				// Built once per view and reused across later calls.
				if (imageOptions == null) {
					imageOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_function_default);
				}

				ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
			} else if (resourceID == 0) {
				imageView.setImageResource(R.drawable.wellebex_main_function_default);
			}

		}
	}

	public void loadCornerMark(String markUrl) {
		// A null URL with no mark yet does nothing; an empty string passes this check but creates
		// nothing below.
		if (markUrl != null || cornerMark != null) {
			// The mark is anchored to this view's top-right corner, with margins that depend on
			// viewType.
			if (cornerMark == null && !TextUtils.isEmpty(markUrl)) {
				cornerMark = new ImageView(getContext());
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if (viewType == ViewType.VerticalBig) {
					layoutParam.topMargin = MeasureUtils.toDipValue(30);
					layoutParam.rightMargin = MeasureUtils.toDipValue(20);
				} else if (viewType == ViewType.Horizontal) {
					layoutParam.topMargin = MeasureUtils.toDipValue(13);
					layoutParam.rightMargin = MeasureUtils.toDipValue(11);
				} else {
					layoutParam.topMargin = MeasureUtils.toDipValue(5);
					layoutParam.rightMargin = MeasureUtils.toDipValue(5);
				}

				addView(cornerMark, layoutParam);
			}

			if (cornerMark != null) {
				if (TextUtils.isEmpty(markUrl)) {
					cornerMark.setVisibility(View.GONE);
				} else {
					cornerMark.setVisibility(View.VISIBLE);

					// For example, a 1080px-wide screen gives 1.5, so a 40px mark is drawn at
					// 60px; a 720px screen gives exactly 1.0 and skips rescaling.
					if (cornerMarkScale == 0f) {
						// 以720宽度为基准，根据屏幕宽度计算缩放比例
						cornerMarkScale = MeasureUtils.getScreenWidth() * 1.0f / 720;
					}

					// Transparent placeholder options for the mark, built once and reused.
					if (options == null) {
						options = ImageUtils.createDisplayImageOptions(R.color.wellebex_color_transparent);
					}

					// At scale 1.0 the loaded bitmap is shown as it is; otherwise a listener swaps
					// in a scaled copy once loading completes.
					if (cornerMarkScale == 1.0f) {
						ImageLoader.getInstance().displayImage(markUrl, cornerMark, options);
					} else {
						// 这里按比例来加载图片，所以使用Listener：当加载完成后，将图片缩放比例。
						ImageLoader.getInstance().displayImage(markUrl, cornerMark, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Replaces the bitmap the loader set with one resized by
								// cornerMarkScale; a null bitmap clears the mark's image.
								cornerMark.setImageBitmap(scaleBitmap(loadedImage));
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

					}

				}

			}
		}
	}

	/**
	 * 按角标比例缩放图片，失败时返回原图
	 */
	private Bitmap scaleBitmap(Bitmap loadedImage) {
		if (loadedImage == null) {
			return null;
		}
		// Starts as the source, so any failure inside the try block returns the unscaled image.
		Bitmap resizeBmp = loadedImage;
		try {
			int bmpWidth = loadedImage.getWidth();
			int bmpHeight = loadedImage.getHeight();
			// 缩放图片的尺寸
			float scaleWidth = cornerMarkScale;
			float scaleHeight = cornerMarkScale;
			Matrix matrix = new Matrix();
			// The same factor on both axes keeps the aspect ratio; for example, 40x20 at 1.5
			// becomes 60x30.
			matrix.postScale(scaleWidth, scaleHeight);

			// 产生resize后的Bitmap对象
			resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0, bmpWidth, bmpHeight, matrix, false);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return resizeBmp;
	}

	/**
	 * Maps integer codes from the XML markPosition attribute to mark positions.
	 */
	public enum MarkPosition {
		None(-1), RightCorner(0), ImageCorner(1);

		private MarkPosition(int code) {
			this.code = code;
		}

		private int code;

		/**
		 * Returns null for -1 and for any code matching no constant, so None is never returned
		 * from here.
		 */
		public static MarkPosition getMarkPosition(int code) {
			if (code != -1) {
				for (MarkPosition position : values()) {
					if (position.code == code) {
						return position;
					}
				}
				return null;
			} else {
				return null;
			}
		}

	}

}

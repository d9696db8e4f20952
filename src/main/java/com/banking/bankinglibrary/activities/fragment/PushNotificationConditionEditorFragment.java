/*
 * Shows an inline editor for the condition value of one notification subscription, such as a
 * threshold amount, and reports the outcome to a weakly held SubscriptionLinkListener. A link
 * arrives through onSubscriptionLink, and showEditor fills and focuses the editor only while the
 * fragment is active. ConditionEditorListener turns the editor action, focus loss and back key
 * into commitValue. commitValue reports a changed, non-empty value as an update and anything else
 * as a cancel, and either path then clears the editor through resetEditor. An edit that is not yet
 * committed is kept in localEditorValue across pause and saved state, so the next showEditor can
 * restore it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.EditTextWithEventListener;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import app.callbacks.SubscriptionLinkListener;
import app.callbacks.SubscriptionStatusListener;
import app.session.SessionManager;

import preferences.AccountPreferencesListener;

/**
 * Controls the view for editing the condition value (such as a threshold amount) of a
 * notification subscription.
 */
public class PushNotificationConditionEditorFragment extends IfsFragmentController implements SubscriptionStatusListener
{
    /**
     * Gate for showEditor: while false, incoming links are ignored and the editor stays hidden.
     */
    public boolean active;
    /**
     * Link being edited; resetEditor sets it to null, so it is non-null only between showEditor
     * and the next commit, cancel or reset.
     */
    public SubscriptionLink subscriptionLink;
    /**
     * Held weakly, so a collected listener silently receives no update or unlink calls.
     */
    public WeakReference< SubscriptionLinkListener > listenerRef;

    /**
     * Typed value that was not committed. onPause records it, state saving persists it, and
     * showEditor prefers it over the stored value when they differ.
     */
    public String localEditorValue;

    public TextView eventTypeText;
    public TextView conditionLabel;
    public EditTextWithEventListener conditionEditor;

    public View conditionEditorLayout;
    public Context context;

    /**
     * Read once when the fragment is constructed; it picks the layout and turns on branded styling
     * in onCreateView.
     */
    public boolean modernUi = Utils.isModernEnrollmentEnabled() && ! SessionManager.getInstance().isMultiAccountMode();

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // An empty or null value is not written, so after recreation the restored field stays
        // null.
        if ( ! TextUtils.isEmpty( localEditorValue ) )
        {
            outState.putString( "LOCAL_EDITOR_VALUE_KEY", localEditorValue );
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // The editor starts hidden until a link is shown.
        conditionEditorLayout.setVisibility( View.GONE );

        if ( savedInstanceState != null )
        {
            // Runs after onCreateView has set the field to null, so the restored value is not
            // overwritten.
            localEditorValue = savedInstanceState.getString( "LOCAL_EDITOR_VALUE_KEY" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );

        context = inflater.getContext();

        if ( modernUi )
        {
            rootView = inflater.inflate( R.layout.push_notification_condition_editor_modern_ui_layout, container, false );
        }
        else
        {
            rootView = inflater.inflate( R.layout.push_notification_condition_editor_layout, container, false );
        }

        conditionEditorLayout = findView( R.id.condition_editor_layout );
        eventTypeText = ( TextView ) findView( R.id.event_type_text );
        conditionLabel = ( TextView ) findView( R.id.condition_label );
        conditionEditor = ( EditTextWithEventListener ) findView( R.id.condition_editor );

        // Clears any pending value for a fresh view; a saved value is restored afterwards in
        // onActivityCreated.
        localEditorValue = null;

        if ( modernUi )
        {
            applyModernStyling();
        }

        return rootView;
    }

    /**
     * Commits a changed editor value, otherwise cancels the edit, then hides the editor.
     */
    @Override
    public void finishEditing()
    {
        if ( subscriptionLink != null )
        {
            // A value equal to the link's current editor value, or an empty one, counts as no
            // change and leads to a cancel.
            final String value = ( conditionEditor.getText() != null ) ? conditionEditor.getText().toString() : null;

            if ( ! TextUtils.isEmpty( value ) && ! subscriptionLink.getSubscriptionCondition().getEditorValue().equals( value ) )
            {
                subscriptionLink.getSubscriptionCondition().setEditorValue( value );
                onConditionUpdated( subscriptionLink );
            }
            else
            {
                onConditionCancelled( subscriptionLink );
            }
        }

        resetEditor();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Hides the keyboard before the editor is cleared, so it does not stay open over a hidden
        // editor.
        final InputMethodManager im = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
        im.hideSoftInputFromWindow( conditionEditor.getWindowToken(), 0 );

        String value = null;

        if ( conditionEditor != null && subscriptionLink != null )
        {
            value = ( conditionEditor.getText() != null ) ? conditionEditor.getText().toString() : null;

            // Keeps only an edit that differs from the stored value. For a stored "500", typing
            // "750" records "750", while leaving "500" or clearing the field records null.
            if ( ! TextUtils.isEmpty( value ) && ! subscriptionLink.getSubscriptionCondition().getEditorValue().equals( value ) )
            {
                localEditorValue = value;
            }
            else
            {
                localEditorValue = null;
            }
        }

        // Drops the link as well, so a subscription has to arrive again through onSubscriptionLink
        // before the editor reappears.
        resetEditor();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean isDismissible()
    {
        return false;
    }

    @Override
    public Dialog createDialog( int id )
    {
        return null;
    }

    @Override
    public void onSubscriptionLink( SubscriptionLink subscriptionLink )
    {
        showEditor( subscriptionLink );
    }

    /**
     * Returns the views to an empty, disabled, hidden state and detaches the
     * ConditionEditorListener, so later focus, action or back-key events no longer reach
     * commitValue.
     */
    public final void resetEditor()
    {
        subscriptionLink = null;

        eventTypeText.setText( "" );
        conditionLabel.setText( "" );
        conditionEditor.setText( "" );
        conditionEditor.setEnabled( false );
        conditionEditor.setOnFocusChangeListener( null );
        conditionEditor.setOnEditorActionListener( null );
        conditionEditor.setEventListener( null );
        conditionEditorLayout.setVisibility( View.GONE );
    }

    /**
     * Reports the link as unlinked rather than changed, then clears the editor.
     */
    public final void onConditionCancelled( SubscriptionLink link )
    {
        if ( listenerRef != null )
        {
            final SubscriptionLinkListener listener = listenerRef.get();

            if ( listener != null )
            {
                listener.onUnlink( link );
            }
        }

        resetEditor();
    }


    /**
     * Reports the link, which already holds the new editor value, as changed, then clears the
     * editor.
     */
    public final void onConditionUpdated( SubscriptionLink link )
    {
        if ( listenerRef != null )
        {
            final SubscriptionLinkListener listener = listenerRef.get();

            if ( listener != null )
            {
                listener.onSubscriptionChanged( link );
            }
        }

        resetEditor();
    }

    public void setActive( boolean active )
    {
        // Only stores the flag; it does not show or hide an editor that is already open.
        if ( this.active != active )
        {
            this.active = active;
        }
    }

    public void setListener( SubscriptionLinkListener listener )
    {
        this.listenerRef = new WeakReference<>( listener );
    }


    public final void applyModernStyling() {
        TextInputLayout pushNotificationEditorLayout = (TextInputLayout) findView(R.id.push_notification_editor_layout);
        pushNotificationEditorLayout.setBoxStrokeColor(BrandingColors.getPrimaryColor());

        // Three state sets, checked in order: not focused, empty, then the empty set, which
        // matches any state as a fallback.
        int[][] pushNotificationEditorLayoutColorStates = new int[][]{
                new int[]{-android.R.attr.state_focused}, // for not focused
                new int[]{android.R.attr.state_empty}, // for empty input
                new int[]{} // default state
        };

        // The same branding color for every state.
        int[] pushNotificationEditorLayoutIconColors = new int[]{
                BrandingColors.getPrimaryColor(),
                BrandingColors.getPrimaryColor(),
                BrandingColors.getPrimaryColor()
        };

        // Because every entry has the same color, the hint and cursor keep the primary branding
        // color in all states.
        ColorStateList pushNotificationEditorLayoutIconColorsStateList = new ColorStateList(pushNotificationEditorLayoutColorStates, pushNotificationEditorLayoutIconColors);

        pushNotificationEditorLayout.setHintTextColor(pushNotificationEditorLayoutIconColorsStateList);
        conditionEditor.getTextCursorDrawable().setTintList(pushNotificationEditorLayoutIconColorsStateList);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) conditionEditorLayout.getLayoutParams();

        // Portrait uses zero side margins; landscape uses the tablet card margin on both sides.
        if(!Utils.isLandscape()){
            marginLayoutParams.setMarginStart(0);
            marginLayoutParams.setMarginEnd(0);
        }
        else {
            int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            marginLayoutParams.setMarginStart(margin);
            marginLayoutParams.setMarginEnd(margin);
        }

        // Layout parameters are set again so the changed margins take effect.
        conditionEditorLayout.setLayoutParams(marginLayoutParams);
    }

    public final void showEditor( final SubscriptionLink link )
    {
        if ( active )
        {
            subscriptionLink = link;

            conditionEditorLayout.setVisibility( View.VISIBLE );

            // In modern-enrollment-only mode the event type name is capitalized; otherwise it is
            // shown as returned.
            eventTypeText.setText( Utils.isModernEnrollmentOnly() ? Utils.capitalize(AccountPreferencesListener.getEventTypeName(link.getEventType(), context)) : AccountPreferencesListener.getEventTypeName( link.getEventType(), context ));

            String conditionLabelString = AccountPreferencesListener.getConditionLabel( link.getEventType(), context );
            String conditionTitleString = AccountPreferencesListener.getConditionTitle( link.getEventType(), context );

            // When there is no label text the label view is hidden instead of being shown empty.
            if ( ! TextUtils.isEmpty( conditionLabelString ) )
            {
                conditionLabel.setVisibility( View.VISIBLE );
                conditionLabel.setText( Utils.isModernLoginUiEnabled() ?  conditionLabelString.toLowerCase() : conditionLabelString );
            }
            else
            {
                conditionLabel.setVisibility( View.GONE );
            }

            // One listener instance serves focus, editor action and back key, and each of them
            // ends in commitValue.
            final ConditionEditorListener editorListener = new ConditionEditorListener( this );

            // Only threshold conditions get a numeric input type and a filter; other condition
            // types keep whatever input type and filters the editor already had.
            if ( subscriptionLink.getSubscriptionCondition() instanceof SubscriptionThreshold )
            {
                if ( ( ( SubscriptionThreshold ) subscriptionLink.getSubscriptionCondition() ).allowsDecimal() )
                {
                    conditionEditor.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
                    // Decimal thresholds allow up to 8 whole digits and 2 fraction digits.
                    conditionEditor.setFilters( new InputFilter[]{new DecimalInputFilter( 8, 2 )} );
                }
                else
                {
                    conditionEditor.setInputType( InputType.TYPE_CLASS_NUMBER );
                    // Whole-number thresholds allow 1 to 4 digits.
                    conditionEditor.setFilters( new InputFilter[]{ new DigitsInputFilter( 4 ) } );
                }
            }

            String value = subscriptionLink.getSubscriptionCondition().getEditorValue();
            // Commas are removed before display, so a stored "1,000" appears as "1000", which the
            // numeric filters accept.
            value = value.replace( ",", "" );

            // A pending uncommitted edit takes priority over the stored value.
            if ( ! TextUtils.isEmpty( localEditorValue ) && ! localEditorValue.equals( value ) )
            {
                value = localEditorValue;
            }

            conditionEditor.setText( value );
            conditionEditor.setEnabled( true );
            conditionEditor.setFocusable( true );
            conditionEditor.setOnFocusChangeListener( editorListener );
            conditionEditor.setOnEditorActionListener( editorListener );
            conditionEditor.setEventListener( editorListener );
            // Focus is requested after the listeners are attached, so a later loss of focus
            // commits the value.
            conditionEditor.requestFocus();
            ( ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE ) ).toggleSoftInput( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY );
            // Places the cursor at the end of the text; for "250" the selection is 3.
            conditionEditor.setSelection( ( conditionEditor.getText() != null ) ? conditionEditor.getText().toString().length() : 0 );
            // Built after the text is set, so the description contains the event type, the label
            // and the current value.
            String accessibility = Utils.getFormattedString(R.string.notifications_accessibility_editor, eventTypeText.getText(), conditionLabel.getText(), conditionEditor.getText());
            conditionEditorLayout.setContentDescription(accessibility);
            eventTypeText.setContentDescription(accessibility);
            conditionLabel.setContentDescription(accessibility);

            // In modern-enrollment-only mode a non-empty condition title replaces the hint of the
            // text input layout.
            if(Utils.isModernEnrollmentOnly() && !conditionTitleString.isEmpty()){
                TextInputLayout layout = (TextInputLayout) findView(R.id.push_notification_editor_layout);
                layout.setHint(conditionTitleString);
            }
        }
    }

    public final void commitValue( String value )
    {
        // Clears the pending edit first, so a value that has been committed or cancelled is not
        // restored later.
        localEditorValue = null;

        // Uses the same changed-and-non-empty rule as finishEditing; both branches end in
        // resetEditor through the report methods.
        if ( ! TextUtils.isEmpty( value ) && ! subscriptionLink.getSubscriptionCondition().getEditorValue().equals( value ))
        {
            subscriptionLink.getSubscriptionCondition().setEditorValue( value );
            onConditionUpdated( subscriptionLink );
        }
        else
        {
            onConditionCancelled( subscriptionLink );
        }
    }

    public static class ConditionEditorListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener, EditTextWithEventListener.BackKeyListener
    {
        /**
         * Held weakly so the listener attached to the editor does not keep the fragment alive.
         */
        public final WeakReference< PushNotificationConditionEditorFragment > fragmentRef;

        public ConditionEditorListener( PushNotificationConditionEditorFragment fragment )
        {
            this.fragmentRef = new WeakReference<>( fragment );
        }

        @Override
        public boolean onEditorAction( TextView view, int actionId, KeyEvent event )
        {
            if ( view != null )
            {
                final PushNotificationConditionEditorFragment fragment = fragmentRef.get();

                if ( fragment != null )
                {
                    fragment.commitValue( view.getText().toString() );
                }
            }

            // Returns false, so the event is not reported as consumed and the default handling of
            // the action still runs.
            return false;
        }

        @Override
        public void onFocusChange( View view, boolean hasFocus )
        {
            // Only the loss of focus commits; gaining focus does nothing.
            if ( ! hasFocus )
            {
                final PushNotificationConditionEditorFragment fragment = fragmentRef.get();

                if ( fragment != null )
                {
                    fragment.commitValue( ( ( TextView ) view ).getText().toString() );
                }
            }
        }

        @Override
        public boolean onBackKey( EditText editor, int keyCode, KeyEvent event )
        {
            if ( editor != null && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK )
            {
                // Back produces both a down and an up event; acting only on ACTION_UP commits once
                // per press.
                if ( event.getAction() == KeyEvent.ACTION_UP )
                {
                    final PushNotificationConditionEditorFragment fragment = fragmentRef.get();

                    if ( fragment != null )
                    {
                        fragment.commitValue( editor.getText().toString() );
                    }
                }
            }

            // Returns false, so the back key is not consumed and its usual handling continues.
            return false;
        }
    }

    public static class DigitsInputFilter implements InputFilter
    {
        public Pattern pattern;

        public DigitsInputFilter( int digitsBeforeZero )
        {
            // Used with matches(), the pattern must cover the whole text, so with 4 the field
            // accepts "1234" and rejects "12345" or "12.5".
            this.pattern = Pattern.compile( "^\\d{1," + digitsBeforeZero + "}" );
        }

        @Override
        public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
        {
            // Builds the text as it would read after the edit, meaning the part before the change,
            // the inserted text and the part after it, with characters other than digits and dots
            // removed, and then validates that.
            final String result = TextUtils.concat( dest.subSequence( 0, dstart ), source.subSequence( start, end ), dest.subSequence( dend, dest.length() ) )
                    .toString()
                    .replaceAll( "[^0-9.]", "" );

            if ( ! pattern.matcher( result ).matches() )
            {
                // An empty return replaces the inserted text with nothing, so the edit is dropped;
                // for a deletion the inserted text is already empty, so clearing the field still
                // works.
                return "";
            }

            // Null accepts the edit exactly as typed.
            return null;
        }
    }

    public static class DecimalInputFilter implements InputFilter
    {
        public Pattern pattern;

        public DecimalInputFilter( int digitsBeforeZero, int digitsAfterZero )
        {
            // With 8 and 2, "12345678.99" and "1." match, while "123456789", "1.234" and ".5" do
            // not, because at least one digit must come before the dot.
            this.pattern = Pattern.compile( "^\\d{1," + digitsBeforeZero + "}(\\.\\d{0," + digitsAfterZero + "})?$" );
        }

        @Override
        public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
        {
            // Validates the whole resulting text, not only the inserted characters, so pasting in
            // the middle of the existing text is checked as well.
            final String result = TextUtils.concat( dest.subSequence( 0, dstart ), source.subSequence( start, end ), dest.subSequence( dend, dest.length() ) )
                                           .toString()
                                           .replaceAll( "[^0-9.]", "" );

            if ( ! pattern.matcher( result ).matches() )
            {
                // Rejects the edit by inserting nothing, so the field keeps its previous text.
                return "";
            }

            return null;
        }
    }

}
